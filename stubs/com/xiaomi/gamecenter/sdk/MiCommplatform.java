/*
 * Stand-in for the Xiaomi game center's sign-in and billing service, which is not rebuilt here.
 * Login and exit ask the user in a plain dialog; pay always answers unpaid unless a test sets the
 * answer; onUserAgreed and onMainActivityDestory only count their calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_CANCEL = -12;
    public static final int PAY_FAILED = -18003;
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = 10000;
    private static MiCommplatform instance;

    public int userAgreedCount;
    public int mainActivityDestroyCount;
    public MiBuyInfo lastBuyInfo;
    private int payResult = PAY_FAILED;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests only: the code that miUniPay answers from now on. */
    public void setPayResultForTest(int resultCode) {
        payResult = resultCode;
    }

    public void onUserAgreed(Activity activity) {
        userAgreedCount++;
    }

    public void onMainActivityDestory() {
        mainActivityDestroyCount++;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        new AlertDialog.Builder(activity).setTitle("小米账号登录").setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.finishLoginProcess(LOGIN_OK, new MiAccountInfo());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.finishLoginProcess(LOGIN_CANCEL, null);
                    }
                }).show();
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        // The answer is the code held when miUniPay is called, posted to the main thread at once
        // with no payment screen, unlike the game center SDK, which shows its own payment flow
        // before it calls back.
        final int result = payResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(result);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCEL);
                    }
                }).show();
    }
}
