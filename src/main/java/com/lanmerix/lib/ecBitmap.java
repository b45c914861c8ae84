/*
 * Holds one process-wide Context in a static field; each setContext call replaces the previous
 * one.
 */
package com.lanmerix.lib;

import android.content.Context;

/** Keeps the context the engine loads its images through. */
public class ecBitmap {
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }
}
