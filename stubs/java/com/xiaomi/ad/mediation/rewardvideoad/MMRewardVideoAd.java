// Stand-in for the ad SDK (see MMAdConfig): a loaded rewarded video. showAd plays nothing: it posts
// onAdShown, onAdVideoComplete, onAdReward and onAdClosed to the main looper, or, while a test's own
// call has videos skipped, onAdShown, onAdVideoSkipped and onAdClosed, or, while it has shows fail,
// onAdError alone.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);
        void onAdClicked(MMRewardVideoAd ad);
        void onAdError(MMRewardVideoAd ad, MMAdError error);
        void onAdVideoComplete(MMRewardVideoAd ad);
        void onAdClosed(MMRewardVideoAd ad);
        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private static boolean videosSkipped = false;
    private static boolean showsFail = false;
    private RewardVideoAdInteractionListener listener;

    /** For tests: have the next videos skipped, or watched to the end again. */
    public static void setVideosSkipped(boolean skipped) {
        videosSkipped = skipped;
    }

    /** For tests: have the next shows fail, or play again. */
    public static void setShowsFail(boolean fail) {
        showsFail = fail;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener shown = listener;
        final boolean skipped = videosSkipped;
        final boolean fail = showsFail;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    shown.onAdError(MMRewardVideoAd.this, new MMAdError(-200, "video could not play"));
                    return;
                }
                shown.onAdShown(MMRewardVideoAd.this);
                if (skipped) {
                    shown.onAdVideoSkipped(MMRewardVideoAd.this);
                } else {
                    shown.onAdVideoComplete(MMRewardVideoAd.this);
                    shown.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                }
                shown.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }
}
