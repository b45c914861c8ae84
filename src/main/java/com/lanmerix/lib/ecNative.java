/*
 * Each constructor call overwrites the one static activity field shared by all instances; the two
 * natives are static and need no instance.
 */
package com.lanmerix.lib;

import android.app.Activity;

/** Tells the engine when the app goes to the background and comes back. */
public class ecNative {
    private static Activity mActivity;

    public ecNative(Activity activity) {
        mActivity = activity;
    }

    public static native void onEnterBackground();
    public static native void onEnterForeground();
}
