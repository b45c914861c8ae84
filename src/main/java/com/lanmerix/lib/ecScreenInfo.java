/*
 * Sets how the window lays out around a display cutout, and reports the view's size with the
 * cutout's safe insets through a callback. GetScreenInfo posts its work to the view, so the answer
 * arrives later on the main thread, not on return.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** The game view's size and the display cutout (notch). */
public class ecScreenInfo {
    public interface OnScreenInfoReadyListener {
        void OnScreenInfoReady(int width, int height, int top_h, int bottom_h, int notch);
    }

    private final Activity mActivity;

    public ecScreenInfo(Activity activity) {
        mActivity = activity;
    }

    public void SetDisplayCutoutMode(int mode) {
        // layoutInDisplayCutoutMode exists from API 28 (P); on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = mode;
            // setAttributes makes the window apply the changed mode.
            mActivity.getWindow().setAttributes(params);
        }
    }

    /** Calls the listener once the view is laid out; no cutout gives insets 0 and notch 0. */
    public void GetScreenInfo(final View view, final OnScreenInfoReadyListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int top = 0, bottom = 0, notch = 0;
                WindowInsets insets = view.getRootWindowInsets();
                // getDisplayCutout also needs API 28, and getRootWindowInsets is null while the
                // view is detached, leaving all three values at 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null && insets.getDisplayCutout() != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    top = cutout.getSafeInsetTop();
                    bottom = cutout.getSafeInsetBottom();
                    // notch is 1 whenever a cutout object exists, even if both safe insets are 0.
                    notch = 1;
                }
                listener.OnScreenInfoReady(view.getWidth(), view.getHeight(), top, bottom, notch);
            }
        });
    }
}
