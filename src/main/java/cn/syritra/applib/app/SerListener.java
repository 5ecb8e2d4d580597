/*
 * Callback through which BaseService reports its lifecycle events to registered objects.
 */
package cn.syritra.applib.app;

public interface SerListener {
    /** event 4：宿主Service销毁 */
    void onSerStatChange(BaseService service, int event);
}
