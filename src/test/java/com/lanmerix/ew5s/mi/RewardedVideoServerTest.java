/*
 * Starts VendorServer over HTTPS with an answer file and a request log, then checks which support
 * flag and times RewardedVideoInit passes to native code and which query RewardedCount sends. With
 * no server or a partial answer, the defaults false and 5, 5, 0 stay.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmerix.RewardedVideo.RewardedVideoTool;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import vendorserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpsServer server;
    private Path settings;
    private Path requests;

    private void serve(String answer) throws Exception {
        settings = folder.newFile().toPath();
        requests = folder.getRoot().toPath().resolve("requests.log");
        Files.writeString(settings, answer);
        // The server reads the answer file on each request: the last test rewrites it without a
        // restart and gets the new answer.
        server = VendorServer.start(settings, requests);
    }

    @After
    public void stop() {
        if (server != null) {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Runs the support check; returns the support values and the times the engine got. */
    private static String check(ew5Activity activity) throws Exception {
        App.clearEngine();
        App.call(activity, "RewardedVideoInit");
        App.await("times set", () -> App.engine().stream().anyMatch(line -> line.startsWith("nativeSetRewardedTimes")));
        List<String> log = App.engine();
        // Keeps only the nativeSetRewarded lines, in logged order, joined by spaces for one string
        // comparison.
        log.removeIf(line -> !line.startsWith("nativeSetRewarded"));
        return String.join(" ", log);
    }

    @Test
    public void supportCheckHandsServerAnswerToEngine() throws Exception {
        serve("support=true\ncd=30\nlimit=3\n");
        String got = check(App.started());
        // limit 3 becomes the first times argument and cd 30 the third, while the middle 5 does
        // not come from the answer; endsWith tolerates earlier lines.
        assertTrue(got, got.endsWith("nativeSetRewardedVideoSupport(true) nativeSetRewardedTimes(3, 5, 30)"));
    }

    @Test
    public void rewardCountIsReportedToServer() throws Exception {
        serve("support=true\n");
        App.started();
        RewardedVideoTool.RewardedCount(3);
        App.await("server recorded the count", () -> Files.exists(requests));
        String query = Files.readString(requests);
        // The count goes out as video=3, next to the version name and the device id.
        assertTrue(query, query.contains("&version=2.6.8&video=3&gid=" + RewardedVideoTool.nativeGetDeviceID() + "&os=35"));
    }

    @Test
    public void failedOrPartialAnswersKeepDefaultsAndParsedFields() throws Exception {
        ew5Activity activity = App.started();
        assertEquals("nativeSetRewardedVideoSupport(false) nativeSetRewardedTimes(5, 5, 0)", check(activity));

        serve("support=true\ncd=30\n");
        // Without limit the first argument stays 5, while cd is still applied.
        assertTrue(check(activity).endsWith("nativeSetRewardedVideoSupport(true) nativeSetRewardedTimes(5, 5, 30)"));

        Files.writeString(settings, "support=True\ncd=30\nlimit=3\n");
        String got = check(activity);
        // support=True is not read as true, yet limit and cd from the same answer still apply.
        assertTrue(got, got.endsWith("nativeSetRewardedVideoSupport(false) nativeSetRewardedTimes(3, 5, 30)"));
        assertTrue(got, !got.contains("(true)"));
    }
}
