/*
 * Test helpers: device() returns the device and the app's static and SDK state to a known start,
 * launch() builds and resumes ew5Activity, and click, idle and later drive the paused main looper.
 * The engine writes one line per call, such as LoginResult(0), to the file EW5_ENGINE_LOG names;
 * other threads fill it, so engine(), count() and the await helpers read it and poll.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Launches ew5Activity as the host does, with the stand-ins reset, and reads the engine's log. */
final class App {
    /**
     * Paths.get throws if EW5_ENGINE_LOG is unset, so App fails to load and every test using it
     * errors.
     */
    static final Path ENGINE_LOG = Paths.get(System.getenv("EW5_ENGINE_LOG"));

    /** A device with the given OpenGL ES version, stand-ins at their defaults and an empty engine log. */
    static void device(int glEsVersion) throws IOException {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // mGLView is static, so it is cleared here to let tests assert that it stays null.
        ew5Activity.mGLView = null;
        MiCommplatform.reset();
        MMAdRewardVideo.setLoadsFail(false);
        MMRewardVideoAd.setVideosSkipped(false);
        MMRewardVideoAd.setShowsFail(false);
        clearEngine();
    }

    static void clearEngine() throws IOException {
        Files.deleteIfExists(ENGINE_LOG);
    }

    static ActivityController<ew5Activity> launch() {
        ActivityController<ew5Activity> controller = Robolectric.buildActivity(ew5Activity.class).setup();
        // setup() runs create through resume; idle then runs what those steps posted, such as
        // View.post runnables.
        idle();
        return controller;
    }

    /** Launches on a GLES 2 device, agrees and waits for the game view. */
    static ew5Activity started() throws Exception {
        device(0x20000);
        ew5Activity activity = launch().get();
        click(R.id.agree);
        awaitEngine("LoginResult(0)");
        return activity;
    }

    static void click(int id) {
        // Acts on the most recent dialog only, so the id must belong to it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long millis) {
        // Advances the paused main looper's clock and runs messages due by then: later(1900)
        // followed by later(100) runs a 2000 ms delayed post only on the second call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Calls an entry point of the engine's, private ones too, on ew5Activity. */
    static Object call(ew5Activity activity, String name, Object... args) throws Exception {
        for (Method method : ew5Activity.class.getDeclaredMethods()) {
            // Takes the first declared method with that name and argument count; overloads of
            // equal arity depend on the unspecified order of getDeclaredMethods, and inherited
            // methods are not found.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static List<String> engine() throws IOException {
        return Files.exists(ENGINE_LOG) ? Files.readAllLines(ENGINE_LOG) : Collections.<String>emptyList();
    }

    static long count(String line) throws IOException {
        return engine().stream().filter(line::equals).count();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits, bounded, for what other threads (the GL thread, the network) do, running the main looper. */
    static void await(String what, Condition condition) throws Exception {
        // Polls every 20 ms, idling the main looper each time, for at most 15000 ms of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more after the loop, so a pass at the deadline still counts; a failure
        // prints the engine log.
        assertTrue(what + "; engine log: " + engine(), condition.holds());
    }

    /** Waits for the lines the GL thread writes; returns the whole log. */
    static List<String> awaitEngine(String... lines) throws Exception {
        // containsAll ignores order and repeats; count() is for when the number of calls matters.
        await("engine gets " + List.of(lines), () -> engine().containsAll(List.of(lines)));
        return engine();
    }
}
