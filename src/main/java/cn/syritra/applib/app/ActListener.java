/*
 * Callback that BaseActivity uses to tell registered objects about its lifecycle events.
 */
package cn.syritra.applib.app;

import android.os.Bundle;

public interface ActListener {
    /** event 6：宿主Activity销毁 */
    void onActStatChange(BaseActivity act, int event, Bundle bundle);
}
