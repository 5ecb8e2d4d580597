/*
 * Result callback for HttpUtils: onResponse or onError, then onFinish.
 */
package cn.syritra.applib.http;

/** HttpUtils的回调，均在主线程 */
public interface HttpCallback {
    void onResponse(String body);

    void onError(Throwable e);

    void onFinish();
}
