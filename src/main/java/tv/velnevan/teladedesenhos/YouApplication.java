/*
 * Application base that installs MultiDex when its base context is attached, so classes in
 * secondary dex files can load.
 */
package tv.velnevan.teladedesenhos;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class YouApplication extends MultiDexApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
