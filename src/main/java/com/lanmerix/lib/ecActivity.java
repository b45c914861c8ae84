/*
 * Carries events between the activity and native code: the natives pass back-key, edit-box,
 * scroll-wheel, purchase, login, pause/resume and path set-up events in, and the helpers turn
 * engine requests into full-screen mode, alert dialogs and toasts. LoginResult, nativePause and
 * nativeSetPathsUid are instance natives and so need a live activity; the rest are static. Dialogs
 * and toasts build views, so they must be shown from the main thread.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.Toast;

/**
 * The Java side of the engine: its native entry points and the dialogs and toasts it asks for.
 */
public class ecActivity extends Activity {
    public static native void DeviceBackKey();
    public static native void EditBoxChanged(String text);
    public static native void MouseScrollWheel(float value);
    public static native void PurchaseSuccess(int code, String orderId);
    public native void LoginResult(int code);
    public static native void nativeDone();
    public native void nativePause();
    public static native void nativeResume();
    public native void nativeSetPathsUid(Context context, AssetManager assets, String path, String language, String uid);

    public void hideSystemUI() {
        // setSystemUiVisibility replaces every current flag with FULLSCREEN alone, so
        // hide-navigation or immersive flags set earlier are cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** An empty negative text leaves the negative button out. */
    public void ComplainDialog(String title, String message, boolean cancelable,
                               String positive, DialogInterface.OnClickListener positiveListener,
                               String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener);
        // negative must not be null, since isEmpty is called on it directly.
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
