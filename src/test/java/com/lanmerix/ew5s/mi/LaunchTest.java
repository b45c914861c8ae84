/*
 * Covers the agreement at launch: a first run shows it before login, agreeing records consent and
 * starts login, a run after agreeing skips it, and disagreeing finishes the activity and leaves
 * the next run asking again.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstRunAsksAgreementAndAgreeStartsLogin() throws Exception {
        App.device(0x20000);
        ew5Activity activity = App.launch().get();
        assertNotNull(activity.findViewById(R.id.mainLayout));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.editText1).getVisibility());
        // Size and cutout are filled during launch's idle; the emulated screen has no cutout, so
        // the flag is 0.
        assertTrue(ew5Activity.GetViewWidth() > 0 && ew5Activity.GetViewHeight() > 0);
        assertEquals(0, ew5Activity.GetScreenCutout());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertFalse(MiCommplatform.isUserAgreed());

        App.click(R.id.agree);
        assertFalse(agreement.isShowing());
        assertTrue(MiCommplatform.isUserAgreed());
        App.awaitEngine("LoginResult(0)");
    }

    @Test
    public void laterRunLogsInWithoutAsking() throws Exception {
        App.started();
        App.clearEngine();

        App.launch();
        // The shown-dialog count spans the whole test and stays 1: the earlier agreement is the
        // only one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        App.awaitEngine("LoginResult(0)");
    }

    @Test
    public void disagreeFinishesAndNextRunAsksAgain() throws Exception {
        App.device(0x20000);
        ew5Activity first = App.launch().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        App.click(R.id.disagree);
        assertTrue(first.isFinishing());
        // Disagreeing logs no engine call at all.
        assertTrue(App.engine().isEmpty());

        App.launch();
        // Nothing was saved, so the second launch builds and shows a new agreement dialog.
        assertNotSame(agreement, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
