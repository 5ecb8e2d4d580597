/*
 * Unit helpers bound to one Context's resources.
 */
package cn.syritra.applib.other;

import android.content.Context;
import android.content.res.Resources;

public class DpUtils {
    private final Resources res;

    private DpUtils(Context context) {
        res = context.getResources();
    }

    public static DpUtils with(Context context) {
        return new DpUtils(context);
    }

    public int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28 px.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public int getStateBarHeight() {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension, or 0 when that resource is not found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
