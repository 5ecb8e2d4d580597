/*
 * Shared setup for WebViews shown inside the app.
 */
package cn.syritra.applib.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebUtils {
    /** 开启JavaScript，链接在本控件内打开 */
    public static void initWebView(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
    }
}
