/*
 * Drives ad and login start-up in two stages. init(Application) starts a background looper thread
 * that waits for a JSON reply on its handler and stores the "black" value from it. init(Activity,
 * Context) records the activity and sets up permissions, the Home-key receiver and the looping
 * banner. Whichever of the two finishes last picks the login path: location-gated login when black
 * is zero or more, direct login when it is -1. Flags keep each login path to one run, and the show
 * methods forward ad requests to AdUnite, turning its UnitAdResult events into shared static flags
 * and VideoADCallBack calls.
 */
package com.alsatra.othersdk;

import a.b.c.MiddleApplication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.android.support.sdk.Guda;
import com.example.mi.AdUnite;
import com.example.mi.UnitAdResult;
import com.example.mi.UniteCallBack;
import com.gu.PelvoTix;
import com.pelvotix.AlsaTra;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.json.JSONObject;

public class OtherAd {
    public static boolean isHomePress;
    public static boolean isClickAd;
    private static OtherAd instance;
   static boolean isReward;
   static boolean isFirst;
   static ViewGroup mAdView;
   static Thread thread1;
   private int stateCode = -2;
    private static Activity mActivity;
    /**
     * Reply state: -2 until a usable reply arrives, -1 after a failed, unparsable or twice-empty
     * reply, otherwise the parsed value. It is volatile because the looper thread writes it and
     * the UI thread reads it.
     */
    public static volatile int black = -2;
    /**
     * One-shot guards, together with isRequest below, keep loginDirect and loginWithLocation from
     * running more than once, even though both the looper thread and init(Activity, Context) can
     * trigger them.
     */
    private static boolean isInsideLoginDirect = false;
    /**
     * Set once the activity is registered. The looper thread only starts a login when this is
     * true, since both login methods dereference mActivity.
     */
    private static volatile boolean isInsideOtherAdMethod = false;
    private static boolean isRequest = false;
    private static Context mContext;
    private static RxPermissions rxPermissions;
    private static  Handler threadHandler;
    private static SharedPreferences sharedPreferences;
    /**
     * Time of the last location permission answer, read from preferences once in init(Activity,
     * Context). It is 0 when nothing was ever saved, so the first run always passes the ten-minute
     * check.
     */
    private static long firstTime;
    private static SharedPreferences.Editor editor;


    /**
     * Lazily creates the shared instance; the fields the other methods use are static, so those
     * methods work without it.
     */
    public static OtherAd getInstance() {
        if (instance == null) {
            synchronized (OtherAd.class) {
                instance = new OtherAd();
            }
        }
        return instance;
    }


    /**
     * application里的OnCreate里调用，并传入当前application
     */
    public static void init(Application application) {
        // Runs on its own thread with its own Looper, so the handler below receives the reply off
        // the main thread. The loop ends through quitSafely once a final answer has been handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                threadHandler = new Handler() {
                    // Records that the single retry is spent, so a second -2 reply becomes -1
                    // instead of retrying again.
                    boolean flag = false;

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        try {
                            // Only an empty string becomes "{}". A null obj turns into the text
                            // "null", which JSONObject rejects, so the catch block sets black to
                            // -1.
                            String s = TextUtils.isEmpty(msg.obj + "") ? "{}" : msg.obj + "";
                            JSONObject jsonObject = new JSONObject(s);
                            black = jsonObject.optInt("black", -2);
                            if (black == -2) {
                                // 第一次没有结果时再请求一次
                                if (!flag) {
                                    flag = true;
                                    // Returns without quitting the looper, so the retry's reply
                                    // arrives on this same handler.
                                    Guda.init(application, null, PelvoTix.mClassLoader, threadHandler);
                                    return;
                                }
                                black = -1;
                                // This call or the one in the block below starts the login; the
                                // isInsideLoginDirect guard turns the second into a no-op.
                                if (isInsideOtherAdMethod) {
                                    loginDirect();
                                }
                            }
                            // If the activity is not registered yet, nothing happens here, and
                            // init(Activity, Context) reads black itself later.
                            if (isInsideOtherAdMethod) {
                                if (black >= 0) {
                                    loginWithLocation();
                                } else {
                                    loginDirect();
                                }
                            }
                            // Ends Looper.loop and lets the thread finish; messages sent to
                            // threadHandler after this are dropped.
                            Looper.myLooper().quitSafely();
                        } catch (Exception e) {
                            e.printStackTrace();
                            black = -1;
                            if (isInsideOtherAdMethod) {
                                loginDirect();
                            }
                            Looper.myLooper().quitSafely();
                        }
                    }
                };
                Guda.init(application, null, PelvoTix.mClassLoader,threadHandler);
                Looper.loop();
            }
        }).start();
    }

    /**
     * activity中的OnCreate调用，并传入当前activity以及context
     */
    public static void init(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        rxPermissions = new RxPermissions(mActivity);
        NetworkWatcher.getInstance().startWatch(mActivity);
        sharedPreferences = activity.getSharedPreferences("locationTime", Context.MODE_PRIVATE);
        firstTime = sharedPreferences.getLong("locationTime", 0);
        //横屏启动显示闪屏
        final int orientation = activity.getResources().getConfiguration().orientation; //获取设置的配置信息
        // The Handler binds to the calling thread's looper. The orientation was read before the
        // delay, so a rotation during the three seconds does not change the decision.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showSpalsh();
                }
            }
        }, 3000);
        Guda.setActivity(activity, PelvoTix.mClassLoader);
        // Set before black is read, so a reply arriving in between still starts the login from the
        // looper thread. While black is -2 nothing starts here, and the reply handler takes over.
        isInsideOtherAdMethod = true;
        if (black >= 0) {
            loginWithLocation();
        } else if (black == -1) {
            loginDirect();
        }
        AdUnite.getInstance(activity);

        // 注册监听
        context.registerReceiver(new BroadcastReceiver() {
            static final String SYSTEM_DIALOG_REASON_KEY = "reason";
            static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent
                            .getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (reason != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            isHomePress = true;
                        }
                    }
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Starts the looping banner as the last step, after AdUnite has been created for this
        // activity.
        threadBanner(mActivity);
    }


    /**
     * Takes the location route only when the uppercased brand contains MI or SHARK, and only if
     * ten minutes have passed since the last saved answer or the package name ends in "mig";
     * otherwise it logs in directly. Example: an answer saved 5 minutes ago gives 300000 ms, which
     * is below 600000, so a package not ending in "mig" goes straight to loginDirect.
     */
    private static synchronized void loginWithLocation() {
       if(isRequest)return;
        isRequest = true;
        String brand = Build.BRAND.toUpperCase();
        if ((brand.contains("MI") || brand.contains("SHARK")) && (new Date().getTime() - firstTime >= 10 * 60 * 1000 || mActivity.getPackageName().endsWith("mig"))) {
            // Posted to the UI thread because this method can be called from the background looper
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rxPermissions
                            .request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // Stored whether or not the permission was granted, so a
                                    // refusal also starts the ten-minute wait on the next launch.
                                    saveLocationTime();
                                    if (aBoolean) {
                                        // The Mi login waits until AlsaTra posts its reply on the
                                        // main looper.
                                        AlsaTra.init(mActivity, PelvoTix.mClassLoader, new Handler(Looper.getMainLooper()) {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                Mi_SDK.getInstance().requestLogin(mActivity, mActivity);
                                            }
                                        });
                                    } else {
                                        // A refused permission falls back to the plain login.
                                        loginDirect();
                                    }
                                }
                            });
                }
            });
        } else {
            loginDirect();
        }
    }

    /**
     * Posted to the UI thread since callers include the looper thread. It initializes
     * MiddleApplication and records user agreement with MiCommplatform before Mi_SDK.login, then
     * starts AlsaTra with no reply handler.
     */
    private static synchronized void loginDirect() {
       if(isInsideLoginDirect) return;
        isInsideLoginDirect =true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiddleApplication.onCreate(mActivity.getApplication());
                MiCommplatform.getInstance().onUserAgreed(mActivity);
                Mi_SDK.getInstance().login(mActivity);
                AlsaTra.init(mActivity, PelvoTix.mClassLoader, null);
            }
        });
    }

    /**
     * Starts AdUnite's looping ad and logs every result; of all the results, only CLICK changes
     * state, by setting isClickAd.
     */
    public static void threadBanner(final Activity activity) {
        AdUnite.getInstance(activity).showAdByLoop(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult status) {
                Log.i("ysj", "ShowUniteAdLoop=" + status);
                if (UnitAdResult.CLICK == status) {
                    isClickAd = true;
                } else if (UnitAdResult.CLOSE == status) {

                } else if (UnitAdResult.ERROR == status) {

                } else if (UnitAdResult.OPEN == status) {

                } else if (UnitAdResult.REWARD == status) {

                } else if (UnitAdResult.CLOSE == status) {
                   isClickAd = false;
                }
            }
        });
    }

    /**
     * Shows an interstitial without a caller callback; a click sets isClickAd, and every result is
     * logged.
     */
    public static void showInsertAd() {
        AdUnite.getInstance(mActivity).showAdForInsert(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult status) {
                Log.i("ysj", "ShowUniteAdInsert=" + status);
                if (UnitAdResult.CLICK == status) {
                    isClickAd = true;
                } else if (UnitAdResult.CLOSE == status) {

                } else if (UnitAdResult.ERROR == status) {

                } else if (UnitAdResult.OPEN == status) {

                } else if (UnitAdResult.REWARD == status) {

                }
            }
        });
    }

    /**
     * Same interstitial, but reports to the caller: OPEN triggers ADreward and CLOSE triggers
     * ADerror, while ERROR and REWARD report nothing.
     */
    public static void showInsertAd(final VideoADCallBack callBack) {
        AdUnite.getInstance(mActivity).showAdForInsert(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult status) {
                Log.i("ysj", "ShowUniteAdInsert=" + status);
                if (UnitAdResult.CLICK == status) {
                    isClickAd = true;
                } else if (UnitAdResult.CLOSE == status) {
                    callBack.ADerror();
                } else if (UnitAdResult.ERROR == status) {

                } else if (UnitAdResult.OPEN == status) {
                    callBack.ADreward();
                } else if (UnitAdResult.REWARD == status) {

                }
            }
        });
    }

    /**
     * Rewarded video. REWARD or SHIELD pays out and sets isReward, and the closing event that
     * follows (CLOSE, ERROR, TIME_OUT or UN_INIT) then only clears that flag; a closing event with
     * no earlier reward calls ADerror. Example: REWARD then CLOSE gives one ADreward, while CLOSE
     * alone gives one ADerror. isReward is static, so the sequence spans callbacks.
     */
    public static void showVideoAd(final VideoADCallBack callBack) {
        AdUnite.getInstance(mActivity).showAdForReward(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult status) {
                Log.i("ysj", "showVideoAd=" + status);
                if (status == UnitAdResult.OPEN) {

                } else if (status == UnitAdResult.REWARD || status == UnitAdResult.SHIELD) {
                    callBack.ADreward();
                    isReward = true;
                } else if (status == UnitAdResult.CLOSE || status == UnitAdResult.ERROR || status == UnitAdResult.TIME_OUT || status == UnitAdResult.UN_INIT) {
                    if (isReward) {
                        isReward = false;
                    } else {
                        callBack.ADerror();
                    }

                }
            }
        });
    }


    /**
     * Shows the splash ad and ignores every result; init(Activity, Context) calls it for landscape
     * starts.
     */
    public static void showSpalsh() {
        AdUnite.getInstance(mActivity).showSplash(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult status) {
            }
        });
    }

    /**
     * Writes the current time under locationTime with a synchronous commit. The in-memory
     * firstTime is not updated, so the new value only counts from the next init(Activity,
     * Context).
     */
    private static void saveLocationTime() {
        editor = sharedPreferences.edit();
        editor.putLong("locationTime", new Date().getTime());
        editor.commit();
    }

}
