/*
 * Keeps the running Application in a static field so library code can get a Context and the
 * installed version name without being passed one.
 */
package cn.syritra.applib;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/** 应用入口，为库提供上下文 */
public class AppLib extends Application {
    private static AppLib app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getContext returns null.
        app = this;
    }

    public static Context getContext() {
        return app;
    }

    public static String getVersionName() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
