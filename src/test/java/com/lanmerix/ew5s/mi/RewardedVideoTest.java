/*
 * Drives the two rewarded-video slots, unsuffixed and 2, through showing, rewarding and reloading,
 * with MMRewardVideoAd and MMAdRewardVideo switches that skip videos, fail shows or fail loads.
 * Each slot reports to its own natives, a shown video is replaced by a fresh load, and a reward
 * follows the close after 2000 ms on the main looper.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private static final String LOADED = "nativeRewardedVideoLoaded()";
    private static final String LOADED2 = "nativeRewardedVideoLoaded2()";
    private static final String FAILED = "nativeRewardedVideoLoadFailed()";

    private static ew5Activity initialized() throws Exception {
        ew5Activity activity = App.started();
        App.call(activity, "RewardedVideoInit");
        // Init loads both slots and sets the default times; clearing the log afterwards leaves
        // each test only its own calls.
        App.awaitEngine(LOADED, LOADED2, "nativeSetRewardedTimes(5, 5, 0)");
        App.clearEngine();
        return activity;
    }

    private static void awaitCount(String line, long count) throws Exception {
        // Polls until exactly count matching lines are logged, not merely one.
        App.await(line + " " + count + " times", () -> App.count(line) == count);
    }

    @Test
    public void completedVideoIsRewardedTwoSecondsAfterClose() throws Exception {
        ew5Activity activity = initialized();
        App.call(activity, "showRewardedVideo");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());

        App.idle();
        // The log was cleared, so this LOADED is the slot reloading after the show.
        App.awaitEngine(LOADED);
        // The reward waits 2000 ms on the main looper: absent at 1900 ms, present 100 ms later,
        // and logged after nativeResume.
        App.later(1900);
        assertFalse(App.engine().contains("nativeRewardedVideoRewarded()"));
        App.later(100);
        List<String> log = App.awaitEngine("nativeResume()", "nativeRewardedVideoRewarded()");
        assertTrue(log.indexOf("nativeResume()") < log.indexOf("nativeRewardedVideoRewarded()"));
        App.await("waiting dialog gone", () -> !waiting.isShowing());
    }

    /** Shows a video that is not watched to the end: the game resumes unrewarded, the slot reloads. */
    private static void showUnrewarded(ew5Activity activity, String show, String slot) throws Exception {
        App.clearEngine();
        App.call(activity, show);
        // An unrewarded show still resumes the game, reports DontRewarded for its slot and reloads
        // that slot.
        App.awaitEngine("nativeResume()", "nativeRewardedVideoDontRewarded" + slot + "()",
                "nativeRewardedVideoLoaded" + slot + "()");
        App.await("waiting dialog gone", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skippedOrFailedVideoIsNotRewardedAndSlotsStayApart() throws Exception {
        ew5Activity activity = initialized();
        MMRewardVideoAd.setVideosSkipped(true);
        showUnrewarded(activity, "showRewardedVideo", "");
        showUnrewarded(activity, "showRewardedVideo2", "2");
        MMRewardVideoAd.setVideosSkipped(false);
        MMRewardVideoAd.setShowsFail(true);
        showUnrewarded(activity, "showRewardedVideo", "");
        showUnrewarded(activity, "showRewardedVideo2", "2");

        App.clearEngine();
        MMRewardVideoAd.setShowsFail(false);
        App.call(activity, "showRewardedVideo2");
        App.idle();
        App.later(2000);
        List<String> log = App.awaitEngine(LOADED2, "nativeResume()", "nativeRewardedVideoRewarded2()");
        // A slot 2 success leaves slot 1 alone: no unsuffixed load or reward is logged.
        assertFalse(log.contains(LOADED));
        assertFalse(log.contains("nativeRewardedVideoRewarded()"));
    }

    @Test
    public void failedLoadsRetryTwicePerRunOfFailures() throws Exception {
        ew5Activity activity = App.started();
        MMAdRewardVideo.setLoadsFail(true);
        App.call(activity, "RewardedVideoInit");
        App.awaitEngine(FAILED, "nativeRewardedVideoLoadFailed2()");
        MMAdRewardVideo.setLoadsFail(false);
        // After the failed first loads, 10000 ms of main-looper time brings a retry that now
        // succeeds for both slots.
        App.later(10000);
        App.awaitEngine(LOADED, LOADED2);

        MMAdRewardVideo.setLoadsFail(true);
        App.call(activity, "showRewardedVideo");
        App.idle();
        // The log still holds the failure from init, so the show's failing load makes 2, and
        // within each 10000 ms a retry adds one, up to 4.
        awaitCount(FAILED, 2);
        App.later(10000);
        awaitCount(FAILED, 3);
        App.later(10000);
        awaitCount(FAILED, 4);
        App.later(10000);
        // Another 10000 ms plus a real 500 ms pause for background threads brings no fifth
        // failure: two retries per run of failures.
        Thread.sleep(500);
        assertEquals(4, App.count(FAILED));

        Dialog latest = ShadowDialog.getLatestDialog();
        App.call(activity, "showRewardedVideo");
        // With nothing loaded, showing again opens no new dialog.
        assertSame(latest, ShadowDialog.getLatestDialog());
    }
}
