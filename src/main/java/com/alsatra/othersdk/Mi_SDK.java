/*
 * Connects the game to the game-center SDK for login and payment. init stores the context and
 * activity in static fields; login(Activity) signals user consent and tries to log in two seconds
 * later; pay starts a one-unit purchase on the UI thread. login, pay and onDestroy each do nothing
 * while isInit is false. A failed login shows a dialog that offers one retry, after which it
 * offers only an exit.
 */
package com.alsatra.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.gu.verify.Vf;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class Mi_SDK {

    protected static Mi_SDK instance;
    protected static Activity mActivity;
    protected static Context mContext;

    public static final String GU_MI_DATABASE = "gu_mi_database";
    public static final String KEY_ISINIT = "isInit";

    private static boolean isAdClick;
    private static final String APP_ID = "YOUR_APP_ID";//应用ID，小米游戏中心后台获取
    private static final String PLASTER_POS_ID = "YOUR_PLASTER_POS_ID";//应用的banner条代码位ID，小米游戏中心广告位获取
    private static final String APP_KEY = "fake_app_key";//签名秘钥，小米游戏中心后台获取MD5值后再进行BASE64转换
    private static final String APP_TOKEN = "fake_app_token";//验证token，小米游戏中心后台获取验证token

    public static Mi_SDK getInstance() {
        if (instance == null) {
            synchronized (Mi_SDK.class) {
                instance = new Mi_SDK();
            }
        }
        return instance;
    }

    /**
     * login, pay and onDestroy each return without acting while this is false.
     */
    public static boolean isInit ;


    /**
     * Set by the first failed-login dialog and never cleared, so only that first dialog offers a
     * login retry.
     */
    boolean isShowLoginDialog ;


    /**
     * 初始化
     *
     * @param context  上下文
     * @param activity 安卓Activity
     */
    protected void init(Context context, Activity activity) {
        // Stores context and activity statically; pay, login and showLoginFailDialog all use
        // mActivity.
        mContext = context;
        mActivity = activity;
        Log.i("jacob", "onUserAgreed");
    }


    /**
     * 请求同意协议
     */
    public void requestLogin(Context context, Activity activity){
            new Vf().ac(activity);
    }

    /**
     * 同意协议后延迟登录，失败时弹出登录提示
     * @param activity
     */
    public void login(Activity activity) {
        // Calls onUserAgreed at once, then waits 2000 ms on a Handler bound to the calling
        // thread's looper before the login attempt.
        if(isInit){
            MiCommplatform.getInstance().onUserAgreed(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Success needs no further action here; any failure opens showLoginFailDialog.
                    login(new LoginCallback() {
                        @Override
                        public void loginSuccess() {
                        }

                        @Override
                        public void loginFail() {
                            showLoginFailDialog();
                        }
                    });
                }
            }, 2000);
        }

    }

    /**
     * 支付
     * @param productName
     * @param price
     * @param payResultCallback
     */
    protected void pay(final String productName, final String price, final OnPayProcessListener payResultCallback) {
        if(isInit){
            // Purchase runs on the UI thread of mActivity, so init must have set it first.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    // The order ID is System.currentTimeMillis() written as a decimal string.
                    miBuyInfo.setCpOrderId(System.currentTimeMillis() + "");
                    // price is passed as the product code with quantity fixed at 1; the SDK
                    // reports the result to payResultCallback.
                    miBuyInfo.setProductCode(price);
                    miBuyInfo.setCount(1);
                    MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, payResultCallback);
                }
            });
        }
    }

    /**
     * 登录操作
     * @param callback
     */
    public void login(final LoginCallback callback) {
        if(isInit){
            MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {

                @Override
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    // Only code 0 counts as success; every other code, listed or not, calls
                    // loginFail, and the listed cases differ only in their log line.
                    switch (code) {

                        case -12:
                            Log.i("jacob", "login cancel");
                            callback.loginFail();
                            break;

                        case 0:
                            Log.i("jacob", "login success");
                            callback.loginSuccess();
                            break;

                        case -18006: // 正在处理登录请求
                            Log.i("jacob", "login ing");
                            callback.loginFail();
                            break;

                        case -102:
                            Log.i("jacob", "login fail");
                            callback.loginFail();
                            break;
                        default:
                            callback.loginFail();
                    }
                }
            });
        }

    }


    /**
     * 登录失败提示框
     */
    private void showLoginFailDialog() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("jacob", "setDialog");
                // setCancelable(false) means the dialog can be left only through its buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setTitle("登录提示")
                        .setCancelable(false)
                        .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Exit finishes the activity and then terminates the process.
                                mActivity.finish();
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process
                                        .myPid());
                            }
                        });
                // The first failure adds a login button that retries through login(Activity);
                // later failures show only the exit button with another message.
                if (!isShowLoginDialog) {
                    isShowLoginDialog = true;
                    builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            login(mActivity);
                        }
                    });
                    builder.setMessage("进行游戏需要登录账号，才能继续开始游戏，\n 否则将退出游戏");
                } else {
                    builder.setMessage("登陆账号失败,请退出游戏重试");
                }
                builder.show();
            }
        });
    }

    /**
     * 销毁广告
     */
    protected void onDestroy() {
        // Releases the game-center SDK for the main activity and destroys the current banner
        // through Mi_AD.
        if(isInit) {
            MiCommplatform.getInstance().onMainActivityDestory();
            Mi_AD.getInstance().onDestroy();
        }
    }

    /**
     * 登录回调
     */
    interface LoginCallback {
        /**
         * 登录成功
         */
        void loginSuccess();

        /**
         * 登录失败
         */
        void loginFail();
    }

    protected void init(Application application) {
    }
}
