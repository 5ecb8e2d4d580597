/*
 * Shows a short toast through the application context, from a thread with a Looper.
 */
package cn.syritra.applib.other;

import android.widget.Toast;

import cn.syritra.applib.AppLib;

public class ToastUtils {
    public static void show(CharSequence msg) {
        Toast.makeText(AppLib.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
