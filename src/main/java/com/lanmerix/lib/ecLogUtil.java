/*
 * Gates debug logging behind a static flag that starts false, so nothing is logged until
 * SetDebugMode(true); the flag is shared by every caller in the process.
 */
package com.lanmerix.lib;

import android.util.Log;

public class ecLogUtil {
    private static boolean mDebugMode = false;

    public static void SetDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /** Logs in debug mode only. */
    public static void ecLogDebug(String tag, String message) {
        if (mDebugMode) {
            Log.d(tag, message);
        }
    }
}
