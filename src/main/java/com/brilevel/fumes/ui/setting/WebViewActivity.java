/*
 * Shows a web page whose title and address arrive as the first and second intent data items, and
 * closes when the back button is tapped. The address goes through HttpUtils.toServer before it is
 * loaded into a WebView set up by WebUtils.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.http.HttpUtils;
import cn.syritra.applib.other.WebUtils;

import online.yyjc.luohe.R;

/**
 * 自由跳转界面
 */

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private WebView wv;
    private TextView tv_title;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_web_view;
    }

    @Override
    protected void init2View() {
        WebUtils.initWebView(wv);
    }

    @Override
    protected void init3Data(Bundle state) {
        String title = getDataFromIntent(0);
        String url = getDataFromIntent(1);
        tv_title.setText(title);
        wv.loadUrl(HttpUtils.toServer(url));
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if ( v == iv_back) {
            finish();
        }
    }

}
