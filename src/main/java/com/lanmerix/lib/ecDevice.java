/*
 * Compares the GLES version that ActivityManager reports for the device against a fixed minimum.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class ecDevice {
    /**
     * reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low 16, so
     * 0x20000 is 2.0 and 0x10000, which is 1.0, fails the check.
     */
    private static final int GLES_VERSION_2 = 0x20000;
    private final Activity mActivity;

    /** Built before the activity has a context: the context is read in isDeviceSupport only. */
    public ecDevice(Activity activity) {
        mActivity = activity;
    }

    /** True where the device has OpenGL ES 2.0 or later. */
    public boolean isDeviceSupport() {
        ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= GLES_VERSION_2;
    }
}
