// Stand-in for androidx.multidex (not served by the registries here): a plain Application.
package androidx.multidex;

import android.app.Application;

/**
 * Unlike the androidx class, which installs the secondary dex files in attachBaseContext, this
 * stub adds nothing to Application.
 */
public class MultiDexApplication extends Application {
}
