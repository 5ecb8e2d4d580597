/*
 * Reads and writes strings in one private preferences file named "app" through AppLib's context,
 * so AppLib must already be created.
 */
package cn.syritra.applib.other;

import android.content.Context;
import android.content.SharedPreferences;

import cn.syritra.applib.AppLib;

public class SPUtils {
    private static SharedPreferences sp() {
        return AppLib.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /** null 即删除 */
    public static void save(String key, String value) {
        // apply writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
