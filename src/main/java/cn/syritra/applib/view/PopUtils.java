/*
 * Wraps a full-width, content-height PopupWindow that takes focus and closes on an outside touch;
 * callers choose gravity and offset when showing it.
 */
package cn.syritra.applib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** 底部弹出的 PopupWindow */
public class PopUtils {
    private final PopupWindow pop;

    public PopUtils(Context context) {
        pop = new PopupWindow(context);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set because older platform versions dismiss on outside touch
        // only when one exists.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    public void setContentView(View view) {
        pop.setContentView(view);
    }

    public void show(View anchor, int gravity, int x, int y) {
        pop.showAtLocation(anchor, gravity, x, y);
    }

    public void dismiss() {
        pop.dismiss();
    }
}
