/*
 * Reads the app's own versionName and versionCode, fetching PackageInfo afresh on every getter
 * call through the held activity.
 */
package com.lanmerix.lib;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The apk's version, as the package manager reads it from the manifest. */
public class ecApk {
    private final Activity mActivity;

    public ecApk(Activity activity) {
        mActivity = activity;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked and the getters need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
