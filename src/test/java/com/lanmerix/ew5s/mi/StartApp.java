/*
 * Launches the app under Robolectric after setting up its device, then prints the activity's
 * class, its application's class and the view size. It then prints the views of the activity
 * window and of each dialog still on screen. Output goes only to standard out, and nothing is
 * asserted.
 */
package com.lanmerix.ew5s.mi;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host (README: mvn -q test -Dtest=StartApp) on a device with OpenGL ES 2,
 * and prints what the screen then shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        App.device(0x20000);
        ew5Activity activity = App.launch().get();
        System.out.println(activity.getClass().getSimpleName() + " of " + activity.getApplication().getClass().getSimpleName()
                + ", view " + ew5Activity.GetViewWidth() + "x" + ew5Activity.GetViewHeight());
        print(activity.getWindow().getDecorView());
        // ShadowDialog keeps every dialog shown so far, dismissed ones included, so the isShowing
        // check leaves only those still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /** The views with an id of the app's or a text, and whether they are shown. */
    private static void print(View view) {
        // App resource ids carry the package byte 0x7f in their top eight bits. For example,
        // 0x7f0a0012 >>> 24 is 0x7f, while a framework id such as 0x01020002 gives 1. Only ids of
        // the first kind are looked up by entry name below.
        boolean own = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (own || text.length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName()
                    + (own ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                    + (text.length() > 0 ? " \"" + text + "\"" : "") + (view.isShown() ? "" : " (hidden)"));
        }
        // Children are walked depth-first in index order, so the printed lines follow the view
        // tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
