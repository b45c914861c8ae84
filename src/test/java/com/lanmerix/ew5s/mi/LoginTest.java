/*
 * Checks what a successful login sets up (user folder, the paths passed to native code, version
 * fields, the GL view and the delayed edit box) and how cancelled, failed and pre-GLES 2 runs end;
 * MiCommplatform.setLoginCode picks the login outcome.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginMakesUserFolderAndShowsGame() throws Exception {
        ew5Activity activity = App.started();
        File folder = new File(activity.getApplicationInfo().dataDir, "1000001");
        assertEquals("1000001", ew5Activity.userID);
        assertTrue(folder.isDirectory());
        // Index 1, the second logged call, must be nativeSetPathsUid: the context, an AssetManager
        // in its default toString form, the user folder, the language and the uid.
        String paths = App.engine().get(1);
        assertTrue(paths, paths.startsWith("nativeSetPathsUid(" + activity + ", android.content.res.AssetManager@"));
        assertTrue(paths, paths.endsWith(", " + folder + ", zh_CN.lproj, 1000001)"));
        assertEquals("2.6.8", ew5Activity.SetVersionName);
        assertEquals(42, ew5Activity.AppVersionCode);

        ViewGroup main = activity.findViewById(R.id.mainLayout);
        // The GL view is the last child of the main layout, so it draws on top.
        assertSame(ew5Activity.mGLView, main.getChildAt(main.getChildCount() - 1));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        View input = activity.findViewById(R.id.editText1);
        // The edit box turns visible on a 2000 ms delay: at 1900 ms it is still hidden, and 100 ms
        // later it shows.
        App.later(1900);
        assertEquals(View.INVISIBLE, input.getVisibility());
        App.later(100);
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    @Test
    public void cancelledLoginWaitsAndFailedLoginFinishes() throws Exception {
        App.device(0x20000);
        MiCommplatform.setLoginCode(-18006);
        ew5Activity waiting = App.launch().get();
        App.click(R.id.agree);
        // A -18006 login code leaves the activity open without a game view.
        assertFalse(waiting.isFinishing());
        assertNull(ew5Activity.mGLView);

        // The click above saved consent, so this launch logs in at once and -1 finishes it;
        // neither login reached the engine.
        MiCommplatform.setLoginCode(-1);
        ew5Activity failed = App.launch().get();
        assertTrue(failed.isFinishing());
        assertNull(ew5Activity.mGLView);
        assertTrue(App.engine().isEmpty());
    }

    @Test
    public void deviceWithoutGles2GetsComplaintInsteadOfGame() throws Exception {
        // 0x10000 is GLES 1.0: login still reports 0, but a complaint dialog takes the place of
        // the game view.
        App.device(0x10000);
        App.launch();
        App.click(R.id.agree);
        App.awaitEngine("LoginResult(0)");
        assertEquals("您的设备暂不支持!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(ew5Activity.mGLView);
    }
}
