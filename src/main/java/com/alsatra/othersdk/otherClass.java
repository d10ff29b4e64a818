/*
 * Facade the game calls for channel start-up, exit, ads and payment. Its Application-level init
 * starts Mi_SDK, Mi_AD and OtherAd's background reply thread, and its activity-level init
 * registers the activity with Mi_SDK, OtherAd and Mi_AD. Ad calls go to OtherAd's static methods,
 * with VideoAD adding an optional confirmation dialog based on OtherAd.black. Payment goes through
 * Mi_SDK and the single static alsaTraCallback, which payResultCallback later answers from the
 * channel's numeric result code.
 */
package com.alsatra.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

public class otherClass {
    private static Context mContext;
    private static Activity mActivity;
    /*
     * 单例模式
     */
    private static otherClass instance;
    /**
     * Holds the callback of the latest pay call. A second pay before the first finishes replaces
     * it, so both results reach the newer caller.
     */
    private static AlsaTraOtherCallback alsaTraCallback;
    private static AlsaTraOtherExitCallback guExitCallback;

    public static otherClass getInstance() {
        if (instance == null) {
            synchronized (otherClass.class) {
                instance = new otherClass();
            }
        }
        return instance;
    }

    /**
     * Activity-level start-up, expected after init(Application); isShiMing and isLandscape are not
     * used. The OtherAd.init call here may start the login at once if the reply has already
     * arrived.
     */
    public void init(Context context, Activity activity, boolean isShiMing, boolean isLandscape) {
        mContext = context;
        mActivity = activity;
        //sdk渠道
        Mi_SDK.getInstance().init(mContext, mActivity);
        //启动SDK
        OtherAd.init(activity, context);
        //启动广告
        Mi_AD.getInstance().init(mActivity);
    }

    /**
     * Runs the Mi exit flow on the UI thread; only result code 10001 ends the app, by finishing
     * the activity and exiting the process. If miAppExit throws, a local confirm dialog offers the
     * same shutdown, and its cancel button does nothing.
     */
    public void otherExit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //退出
                    MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            if (code == 10001) {
                                mActivity.finish();
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
                } catch (Exception e) {
                    new AlertDialog.Builder(mActivity).setMessage("是否确定退出游戏").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mActivity.finish();
                                    System.exit(0);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
                }
            }
        });
    }

    public void onPuase(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy() {
        Mi_SDK.getInstance().onDestroy();
    }

    public void shiMing(int age) {
    }

    public void showChaAd() {
        OtherAd.showInsertAd();
    }

    public void showChaAd(VideoADCallBack videoADCallBack) {
        OtherAd.showInsertAd(videoADCallBack);
    }

    public void setMoreButton(String url) {
    }


    /**
     * Application-level start-up, to be called from Application.onCreate. It creates OtherAd's
     * instance and then launches OtherAd's background reply thread, so the activity-level init can
     * later find black already set.
     */
    public void init(Application application) {
        //sdk渠道
        Mi_SDK.getInstance().init(application);
        //启动广告
        Mi_AD.getInstance().init(application);
        OtherAd.getInstance();
        //启动SDK
        OtherAd.init(application);

    }

    /**
     * Plays the rewarded video at once when OtherAd.black is 1. For any other value, isTwo first
     * shows a non-cancelable prompt on the main thread, where declining reports ADerror without
     * loading an ad.
     */
    public void VideoAD(final boolean isTwo, final VideoADCallBack callBack) {
        if (OtherAd.black == 1) {
            OtherAd.showVideoAd(callBack);
        } else {
            if (isTwo) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mActivity).setCancelable(false).setTitle("广告奖励提示").setMessage("视频播放完成时可以获得奖励").setPositiveButton("播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OtherAd.showVideoAd(callBack);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callBack.ADerror();
                            }
                        }).create().show();
                    }
                });
            } else {
                OtherAd.showVideoAd(callBack);
            }
        }
    }


    /**
     * Bound to the main looper at construction, so VideoAD can show its dialog from any calling
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A price string of exactly "0.05" is refused at once through payFaild without reaching
     * Mi_SDK; any other string, including other decimals, is passed on.
     */
    public void pay(String levelName, String productPrice, AlsaTraOtherCallback callback) {
        alsaTraCallback = callback;
        if (productPrice.equals("0.05")) {
            alsaTraCallback.payFaild("该sdk不支持小数");
            return;
        }
        Mi_SDK.getInstance().pay(levelName, productPrice, payResultCallback);
    }

    /**
     * Maps the channel result: 0 calls paySusses and -18004 calls payCancal, while -18003, -18005,
     * -18006 and any other code call payFaild with the matching message. It needs an earlier pay
     * call, since only pay sets alsaTraCallback.
     */
    public OnPayProcessListener payResultCallback = new OnPayProcessListener() {
        @Override
        public void finishPayProcess(int resultCode) {
            if (resultCode == 0) {
                alsaTraCallback.paySusses();
            } else {
                switch (resultCode) {
                    case -18004:
                        alsaTraCallback.payCancal();
                        break;
                    case -18003:
                        alsaTraCallback.payFaild("购买失败");
                        break;
                    case -18005:
                        alsaTraCallback.payFaild("已购买过");
                        break;
                    case -18006:
                        alsaTraCallback.payFaild("正在购买中");
                        break;
                    default:
                        alsaTraCallback.payFaild("购买失败");
                        break;
                }
            }
        }
    };


}
