/*
 * Date, digit-check and formatting helpers using the China locale and the device's default time
 * zone.
 */
package cn.syritra.applib.other;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
    public static String toDateTime(long time) {
        // A new SimpleDateFormat on each call, since that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String toDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static boolean isNumber(String str) {
        // Null or empty is false, and any sign or decimal point also gives false, so "-1" and
        // "1.5" fail.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static String to(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }
}
