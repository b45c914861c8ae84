/*
 * Holds the state the rewarded-video slots share and the retry policy for failed loads. Each slot
 * gets at most two delayed reloads, each 10000 ms after a failure, until a successful load in the
 * subclass resets its counter.
 */
package com.lanmerix.RewardedVideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public abstract class RewardedVideoImplement {
    protected Context mContext;
    protected Activity mActivity;
    protected boolean SDKInitSuccess = false;

    protected boolean videoLoadSuccess = false;
    protected boolean videoLoadSuccess2 = false;

    protected boolean mRewardedVideoFinished = false;
    protected boolean mRewardedVideoFinished2 = false;

    /**
     * Example: failures with the counter at 0 and then 1 schedule reloads and leave it at 1 and
     * then 2. A third failure finds 2 and schedules nothing, so there are three load attempts in
     * all.
     */
    protected int ReloadTimes = 0;
    protected int ReloadTimes2 = 0;
    protected final int RETRY_LOAD_DELAY = 10000;
    public Handler handler;

    public abstract void doLoadRewardedVideo();

    protected void RetryLoadRewardedVideo() {
        if (ReloadTimes < 2) {
            ReloadTimes += 1;
            // new Handler() binds to the calling thread's Looper, so the calling thread must have
            // one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLoadRewardedVideo();
                }
            }, RETRY_LOAD_DELAY);
        }
    }

    public abstract void showRewardedVideo();

    public abstract void doLoadRewardedVideo2();

    protected void RetryLoadRewardedVideo2() {
        if (ReloadTimes2 < 2) {
            ReloadTimes2 += 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLoadRewardedVideo2();
                }
            }, RETRY_LOAD_DELAY);
        }
    }

    public abstract void showRewardedVideo2();
}
