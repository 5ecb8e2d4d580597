package cn.syritra.applib.other;

import android.webkit.WebView;

public class WebUtils {
    public static void initWebView(WebView wv) { }
}
