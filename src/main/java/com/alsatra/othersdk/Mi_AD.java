/*
 * Drives the mediation ad SDK for one activity. init starts the SDK, reads the banner,
 * interstitial and reward-video IDs, creates one loader per ad kind, and after ten seconds may
 * start a banner for certain package names. showBannerAd, showInserAd and showRewardVideo each
 * build an MMAdConfig and load one ad, and show it as soon as the load callback delivers it. The
 * show methods use the loaders and mActivity set in init, so init must run first. Reward-video
 * outcomes go back to the caller through the VideoADCallBack stored by the latest request.
 */
package com.alsatra.othersdk;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.List;

public class Mi_AD {
    private static Mi_AD instance;
    /**
     * Ad unit IDs for banner, interstitial and reward video, read from the activity in init and
     * passed to the three loaders.
     */
    private String BannerId;
    private String InsertId;
    private String VideoId;
    /**
     * mAd holds the interstitial just loaded so it can be shown; mAdError receives the SDK's load
     * error, or MMAdError(-100) when the loaded list is empty.
     */
    private MutableLiveData<MMInterstitialAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * mVideoAd holds the reward ad between load and its onAdShown callback, which clears it;
     * mVideoAdError records load errors, or MMAdError(-100) for a null ad.
     */
    private MutableLiveData<MMRewardVideoAd> mVideoAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mVideoAdError = new MutableLiveData<>();
    /**
     * Activity passed to init; every ad config, banner container, loader and toast in this class
     * uses it.
     */
    private Activity mActivity;
    private MMAdBanner mAdBanner;
    MMAdInterstitial mHorInterstitialAd;
    MMAdRewardVideo mAdRewardVideo;
    /**
     * Callback from the most recent showRewardVideo; the listeners read this field when they fire,
     * not when the load started.
     */
    VideoADCallBack videoADCallBack;
    /**
     * Banner shown most recently; destroyed on dismissal and by onDestroy.
     */
    MMBannerAd mBannerAd;
    public static Mi_AD getInstance() {
        if (instance == null) {
            synchronized (Mi_AD.class) {
                instance = new Mi_AD();
            }
        }
        return instance;
    }

    /**
     * Must be called before any show method: it sets mActivity, which setBannerSize and the loader
     * constructors read, and creates the three loaders the show methods reuse.
     */
    public void init(final Activity activity) {
        mActivity = activity;
        // Success or failure of SDK start only logs, so the loaders below are created whatever the
        // result.
        MiMoNewSdk.init(activity, TelephoneUtils.getStrValue(activity, "appId")
                , TelephoneUtils.getStrValue(activity, "appName"),
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("jacob", "mediation config init success");
                    }

                    @Override
                    public void onFailed(int i) {
                        Log.d("jacob", "mediation config init failed");
                    }
                });
        MiMoNewSdk.setDebugLog(false);

        // IDs are read by key through TelephoneUtils.getStrValue; setBannerSize runs here because
        // mActivity is already set.
        BannerId = TelephoneUtils.getStrValue(activity, "BannerId");
        InsertId = TelephoneUtils.getStrValue(activity, "InsertId");
        VideoId = TelephoneUtils.getStrValue(activity, "VideoId");
        setBannerSize();
        // Each loader is built for its ID and gets onCreate right away; every later load goes
        // through these same instances.
        mAdBanner = new MMAdBanner(mActivity, BannerId);
        mAdBanner.onCreate();

        mHorInterstitialAd = new MMAdInterstitial(mActivity, InsertId);
        mHorInterstitialAd.onCreate();

        mAdRewardVideo = new MMAdRewardVideo(mActivity, VideoId);
        mAdRewardVideo.onCreate();

        // 按包名延迟显示底部或顶部banner
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 10000 ms, and only while OtherAd.black equals -1, the first three packages
                // get a bottom banner and the last two a top one; any other package gets no banner
                // here.
                if (activity.getPackageName().equals("com.gzjh.bbzcdzz.mi") ||
                        activity.getPackageName().equals("com.gzjr.mhddl.mi") ||
                        activity.getPackageName().equals("com.lxd.xbapk.mi")) {
                    if (OtherAd.black == -1)
                        showBannerAd(true);
                }
                if (activity.getPackageName().equals("com.gzqs.mnxqhmtwo.mi") ||
                        activity.getPackageName().equals("com.gzjh.mmdsjj.mi")) {
                    if (OtherAd.black == -1) {
                        showBannerAd(false);
                    }
                }
            }
        }, 10000);

    }
    /**
     * Banner container size from setBannerSize; both keep their default of 0 if the orientation is
     * neither landscape nor portrait.
     */
    int widthPixels, heightPixels;

    /**
     * Reads the display metrics and orientation once, so the banner size reflects the screen at
     * init time and does not follow a later rotation.
     */
    private void setBannerSize() {
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape banners take 11/20 of the screen width, e.g. 2340 px gives 11 * 2340 / 20
            // = 1287 px; multiplying before dividing keeps the integer result exact.
            widthPixels = 11 * metric.widthPixels / 20;
            heightPixels = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait banners wrap their content in both directions.
            widthPixels = FrameLayout.LayoutParams.WRAP_CONTENT;
            heightPixels = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 显示banner广告
     */
    public void showBannerAd(final Boolean isBottom ) {
        // Every call adds a new container to the activity content and loads one banner into it.
        // Every retry below calls this method again; a failed load or render first removes its
        // container.
        FrameLayout bannerContainer = new FrameLayout(mActivity);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(widthPixels, heightPixels);
        // 显示在底部
        if(isBottom){
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else{
            containerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        // addContentView layers the container over the existing content instead of replacing it,
        // placed by the gravity chosen above.
        mActivity.addContentView(bannerContainer, containerParams);
        bannerContainer.removeAllViews();

        // Requests a 640x320 image in a 300x45 view and hands the SDK the container and activity
        // to render into.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 300;
        adConfig.viewHeight = 45;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(mActivity);
        // Each call gets its own listener bound to this container and isBottom, so every retry
        // keeps the same screen position.
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                Log.d("jacob", "onBannerAdLoaded");
                // A null or empty list shows nothing and schedules no retry, leaving the empty
                // container in place.
                if (null != list && list.size() > 0) {
                    // Only the first banner is used; each load overwrites mBannerAd, so later
                    // destroy calls reach only the latest banner.
                    mBannerAd = list.get(0);
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("jacob", "onBannerAdShow");
                        }

                        @Override
                        public void onAdClicked() {
                            Log.d("jacob", "onBannerAdClicked");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.d("jacob", "onBannerAdDismissed");
                            // The dismissed banner is destroyed before any reload is considered.
                            if (mBannerAd != null) {
                                mBannerAd.destroy();
                            }
                            // count is shared by all banner chains and never reset: the first
                            // three dismissals each schedule a reload, and the fourth raises count
                            // to 4 and schedules none.
                            count++;
                            if(count < 4){
                                // Reload comes 60000 ms after a dismissal, against 30000 ms after
                                // a failure.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBannerAd(isBottom);
                                    }
                                }, 60000);
                            }


                        }

                        @Override
                        public void onAdRenderFail(int i, String s) {
                            // Render failure removes this container from its parent and retries
                            // after 30000 ms with a new one; failures leave count unchanged, so
                            // they keep retrying with no limit.
                            Log.d("jacob", "onBannerAdRenderFail=" + i + s);
                            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showBannerAd(isBottom);
                                }
                            }, 30000);
                        }
                    });
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                // Load errors take the same path as render failures: remove the container, then
                // retry after 30000 ms.
                Log.d("jacob", "onBannerAdLoadError=" + mmAdError);
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBannerAd(isBottom);
                    }
                }, 30000);
            }
        });

    }

    /**
     * Number of banner dismissals so far, read by onAdDismissed to cap reloads.
     */
    int count = 0 ;
    /**
     * 显示插屏广告
     */
    public void showInserAd() {
        // Loads one interstitial through the loader from init; mInsertAdListener shows it as soon
        // as it arrives, so nothing is cached for a later call.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 400;
        adConfig.viewHeight = 250;
        // activity in activity stack
        adConfig.setInsertActivity(mActivity);
        mHorInterstitialAd.load(adConfig, mInsertAdListener);
    }

    /**
     * Shared by every showInserAd call; dismissal and render failure only log, so no reload
     * follows.
     */
    private MMAdInterstitial.InsertAdListener mInsertAdListener = new MMAdInterstitial.InsertAdListener() {
        @Override
        public void onInsertAdLoaded(List<MMInterstitialAd> list) {
            Log.d("jacob", "onInsertAdLoaded");
            if (null != list && list.size() > 0) {
                // The ad is stored in mAd and then read back from it to show.
                mAd.setValue(list.get(0));

                mAd.getValue().show(new MMInterstitialAd.AdInsertActionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("jacob", "onInsertAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("jacob", "onInsertAdClicked");
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d("jacob", "onInsertAdDismissed");
                    }

                    @Override
                    public void onAdRenderFail(int i, String s) {
                        Log.d("jacob", "onInsertAdFail=" + i + s);
                    }

                });
            } else {
                // An empty list is recorded as MMAdError(-100) in place of an SDK error.
                mAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onInsertAdLoadError(MMAdError mmAdError) {
            Log.d("jacob", "onInsertAdLoadError=" + mmAdError);
            mAdError.setValue(mmAdError);
        }
    };

    /**
     * 显示激励视频广告
     */
    public void showRewardVideo(VideoADCallBack ad) {
        // Stored in a field, so mRewardVideoAdListener reports this load's outcome through it.
        videoADCallBack = ad;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // 服务器回调收到的值
        adConfig.rewardCount = 5;
        // 服务器回调收到的值
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";

        // activity in activity stack
        adConfig.setRewardVideoActivity(mActivity);

        // Loading does not show anything itself; mRewardVideoAdListener shows the ad once it
        // loads.
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);

    }


    /**
     * Maps video outcomes to VideoADCallBack: completion calls ADreward, while an error, a skip or
     * a close without completion calls ADerror.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            if (null != rewardVideoAd) {
                mVideoAd.setValue(rewardVideoAd);
                // The ad is shown before its interaction listener is attached; mVideoAd is cleared
                // again once onAdShown fires.
                mVideoAd.getValue().showAd(mActivity);
                mVideoAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    // Set once the video completed or was skipped, so the close that follows
                    // reports nothing more.
                    boolean isReported = false;

                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        mVideoAd.setValue(null);
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {

                    }

                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                        Log.d("jacob", "onRewardVideoAdLoadError=" + mmAdError);
                        // onAdError leaves isReported false, so a close that follows calls ADerror
                        // a second time.
                        videoADCallBack.ADerror();
                        Toast.makeText(mActivity, "暂无广告，获取奖励失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        isReported = true;
                        videoADCallBack.ADreward();
                        Toast.makeText(mActivity, "获取奖励成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        // Closing before completion or skip counts as failure, e.g. backing out
                        // mid-video calls ADerror once, here.
                        if (!isReported) {
                            videoADCallBack.ADerror();
                        }
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd ad, MMAdReward adReward) {

                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        // Skipping sets isReported first, so the close that follows adds no second
                        // ADerror.
                        isReported = true;
                        videoADCallBack.ADerror();
                    }
                });

            } else {
                // A null ad is only recorded as MMAdError(-100); unlike the load-error path below,
                // videoADCallBack is not called.
                mVideoAdError.setValue(new MMAdError(-100));
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            Log.d("jacob", "onRewardVideoAdLoadError=" + mmAdError);
            mVideoAdError.setValue(mmAdError);
            // A load failure calls ADerror and shows a toast, without showing any ad.
            videoADCallBack.ADerror();
            Toast.makeText(mActivity, "暂无广告，获取奖励失败", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Destroys only the most recently loaded banner; containers already added stay in the layout.
     */
    public void onDestroy() {
        if (null != mBannerAd) {
            mBannerAd.destroy();
        }
    }

    public void init(Application application) {
    }

}
