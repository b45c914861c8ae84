/*
 * Drives two independent rewarded-video slots through the ad mediation SDK, each with its own ad
 * unit, loader, loaded ad and ready flag, while both share the one MMAdConfig built in the
 * constructor. For a slot, doLoad creates a loader and starts a load on the UI thread. The load
 * callback stores the ad and reports success or failure to native code through mGLView.queueEvent;
 * a failure hands off to the inherited retry logic. show acts only on a ready slot: it plays the
 * ad and raises the waiting dialog, and closing the ad starts the next load, reports the result,
 * resumes native code and hides the dialog.
 */
package com.lanmerix.RewardedVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lanmerix.ew5s.mi.ew5Activity;
import com.lanmerix.lib.ecRender;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardedVideo extends RewardedVideoImplement {
    /**
     * Native entry points are called only from runnables queued on mGLView. The unsuffixed set
     * serves the first slot and the set ending in 2 serves the second slot.
     */
    public static native void nativeRewardedVideoLoaded();
	public static native void nativeRewardedVideoLoaded2();
	public static native void nativeRewardedVideoLoadFailed();
	public static native void nativeRewardedVideoLoadFailed2();
    public static native void nativeRewardedVideoRewarded();
    public static native void nativeRewardedVideoRewarded2();
    public static native void nativeRewardedVideoDontRewarded();
    public static native void nativeRewardedVideoDontRewarded2();
    /**
     * Loader objects; each doLoad call replaces the slot's loader with a new instance before
     * loading.
     */
    private MMAdRewardVideo mAdRewardVideo = null;
    private MMAdRewardVideo mAdRewardVideo2 = null;
    /**
     * Ready flags are set only by a successful load and cleared on a load error. The show methods
     * require both the flag and a non-null ad.
     */
    private boolean isCanShowRewarded = false;
    private boolean isCanShowRewarded2 = false;
    /**
     * Loaded ads, replaced on each successful load and set to null on a load error.
     */
    private MMRewardVideoAd ad = null;
    private MMRewardVideoAd ad2 = null;
    /**
     * One config shared by both slots: landscape 1920x1080 image and view sizes, one reward per
     * view, one ad per request and deep links allowed. The user id is read from ew5Activity.userID
     * once, at construction.
     */
    private MMAdConfig adConfig;
    /**
     * mContext and mActivity are inherited fields. The activity is also passed to
     * setRewardVideoActivity on the config.
     */
    public RewardedVideo(Context inContext, Activity inActivity) {
        mContext = inContext;
        mActivity = inActivity;
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1080;
        adConfig.imageWidth = 1920;
        adConfig.viewHeight = 1080;
        adConfig.viewWidth = 1920;
        adConfig.rewardCount = 1;
        adConfig.rewardName = "广告1";
        adConfig.userId = ew5Activity.userID;
        adConfig.adCount = 1;
        adConfig.setRewardVideoActivity(mActivity);
        adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
    }

    /**
     * Creates a fresh first-slot loader on the calling thread, then runs load on the UI thread;
     * the result arrives in the listener below.
     */
    public void doLoadRewardedVideo() {
        mAdRewardVideo = new MMAdRewardVideo(mContext, "be267b121dc94945d54f4146cc98a929");
        mAdRewardVideo.onCreate();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        // A success stores the ad, resets the retry counter so that a later
                        // failure gets its full two retries again, and marks the slot ready before
                        // native code is told.
                        ad = mmRewardVideoAd;
                        ReloadTimes = 0;
                        isCanShowRewarded = true;
                        ew5Activity.mGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeRewardedVideoLoaded();
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                        // On failure the slot is emptied first and native code is told. The
                        // inherited retry then schedules another doLoadRewardedVideo after 10000
                        // ms, but only if fewer than two retries have been used.
                        System.out.println("AdError:" + mmAdError.toString());
                        ad = null;
                        isCanShowRewarded = false;
                        ew5Activity.mGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeRewardedVideoLoadFailed();
                            }
                        });
                        RetryLoadRewardedVideo();
                    }
                });
            }
        });
    }

    /**
     * Adds nothing to the base retry, which counts against ReloadTimes.
     */
    @Override
    protected void RetryLoadRewardedVideo() {
        super.RetryLoadRewardedVideo();
    }

    /**
     * Does nothing when the first slot is not ready, so native code gets no result callback in
     * that case. Otherwise all the work runs on the UI thread.
     */
    public void showRewardedVideo() {
        if (ad != null && isCanShowRewarded) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is set before showAd, so events raised during playback reach
                    // it.
                    ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdShown");
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdClicked");
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                            System.out.println("MMRewardVideoAd: onAdError");
                            // A playback error goes through the same close path. Native code
                            // therefore still gets a result, the next ad loads and the dialog is
                            // hidden.
                            onAdClosed(mmRewardVideoAd);
                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdVideoComplete");
                            // Completion, not onAdReward, decides the reward, because onAdClosed
                            // reads this flag.
                            mRewardedVideoFinished = true;
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdClosed");
                            // The next ad starts loading at once, as the shown one is spent. When
                            // the video completed, the reward is reported about 2000 ms later.
                            // Otherwise "not rewarded" is reported immediately.
                            if (mRewardedVideoFinished) {
                                doLoadRewardedVideo();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ew5Activity.mGLView.queueEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Native code is marked running and resumed before
                                                // the reward is reported, and the dialog is hidden
                                                // last.
                                                ecRender.isAppRunning = true;
                                                ew5Activity.nativeResume();
                                                nativeRewardedVideoRewarded();
                                                RewardedVideoTool.HideLoadingDialog();
                                            }
                                        });
                                    }
                                }, 2000);
                            } else {
                                doLoadRewardedVideo();
                                ew5Activity.mGLView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        ecRender.isAppRunning = true;
                                        ew5Activity.nativeResume();
                                        nativeRewardedVideoDontRewarded();
                                        RewardedVideoTool.HideLoadingDialog();
                                    }
                                });
                            }
                            // Cleared after the branch is chosen, so the next show starts as not
                            // completed; the delayed runnable does not read the flag.
                            mRewardedVideoFinished = false;
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                            System.out.println("MMRewardVideoAd: onAdReward");
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdVideoSkipped");
                        }
                    });
                    // The waiting dialog opens over the ad and stays until a close result is
                    // delivered on mGLView, where HideLoadingDialog runs.
                    ad.showAd(mActivity);
                    RewardedVideoTool.LoadingDialog();
                    // Resets completion, so that only an onAdVideoComplete from this playback can
                    // make onAdClosed report a reward.
                    mRewardedVideoFinished = false;
                }
            });
        }
    }

    /**
     * The second slot mirrors doLoadRewardedVideo with its own ad unit, loader, ad, ready flag and
     * ReloadTimes2 counter, but uses the same shared config.
     */
    public void doLoadRewardedVideo2() {
        mAdRewardVideo2 = new MMAdRewardVideo(mContext, "87ca67413d18594e42e7069d365fc0e0");
        mAdRewardVideo2.onCreate();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdRewardVideo2.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        ad2 = mmRewardVideoAd;
                        ReloadTimes2 = 0;
                        isCanShowRewarded2 = true;
                        ew5Activity.mGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeRewardedVideoLoaded2();
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                        // The failure path matches the first slot's, but it reports through
                        // nativeRewardedVideoLoadFailed2 and retries against ReloadTimes2.
                        System.out.println(mmAdError.toString());
                        ad2 = null;
                        isCanShowRewarded2 = false;
                        ew5Activity.mGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeRewardedVideoLoadFailed2();
                            }
                        });
                        RetryLoadRewardedVideo2();
                    }
                });
            }
        });
    }

    /**
     * Adds nothing to the base retry, which counts against ReloadTimes2.
     */
    @Override
    protected void RetryLoadRewardedVideo2() {
        super.RetryLoadRewardedVideo2();
    }

    /**
     * The second-slot show uses mRewardedVideoFinished2, so the completion states of the two slots
     * do not interfere.
     */
    public void showRewardedVideo2() {
        if (ad2 != null && isCanShowRewarded2) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad2.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdShown");
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdClicked");
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                            System.out.println("MMRewardVideoAd: onAdError");
                            onAdClosed(mmRewardVideoAd);
                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdVideoComplete");
                            mRewardedVideoFinished2 = true;
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdClosed");
                            // As in the first slot, a completed video yields the second-slot
                            // reward after 2000 ms and anything else yields not rewarded at once.
                            // Both branches first start the next second-slot load.
                            if (mRewardedVideoFinished2) {
                                doLoadRewardedVideo2();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ew5Activity.mGLView.queueEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                ecRender.isAppRunning = true;
                                                ew5Activity.nativeResume();
                                                nativeRewardedVideoRewarded2();
                                                RewardedVideoTool.HideLoadingDialog();
                                            }
                                        });
                                    }
                                }, 2000);
                            } else {
                                doLoadRewardedVideo2();
                                ew5Activity.mGLView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        ecRender.isAppRunning = true;
                                        ew5Activity.nativeResume();
                                        nativeRewardedVideoDontRewarded2();
                                        RewardedVideoTool.HideLoadingDialog();
                                    }
                                });
                            }
                            mRewardedVideoFinished2 = false;
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                            System.out.println("MMRewardVideoAd: onAdReward");
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                            System.out.println("MMRewardVideoAd: onAdVideoSkipped");
                        }
                    });
                    ad2.showAd(mActivity);
                    RewardedVideoTool.LoadingDialog();
                    // Cleared after showAd, the same as the first slot's flag.
                    mRewardedVideoFinished2 = false;
                }
            });
        }
    }
}
