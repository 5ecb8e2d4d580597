/*
 * Shows image URLs one at a time under an n/total title. startJump packs the start index and the
 * non-empty URLs into extras, and init3Data unpacks them in the same order. Tapping the image
 * advances and wraps to the first; back closes the screen.
 */
package com.brilevel.fumes.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.other.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.yyjc.luohe.R;

/** 逐张查看图片，点击图片看下一张 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv;
    private TextView tv_title;

    private final List<String> urls = new ArrayList<>();
    private int index;

    /** 空的网址略去；extra 0 为起始序号，其后为网址 */
    public static void startJump(BaseActivity act, int index, String... urls) {
        String[] data = new String[urls.length + 1];
        int n = 0, start = 0;
        for (int i = 0; i < urls.length; i++) {
            if (TextUtils.isEmpty(urls[i])) continue;
            // index refers to positions in the original array, so empty entries before it shift
            // the start down. For ["", a, b] with index 2, start is 1 and data becomes ["1", a,
            // b], which opens on b.
            if (i < index) start++;
            data[++n] = urls[i];
        }
        if (n == 0) {
            ToastUtils.show("暂无图片");
            return;
        }
        // Clamped to the last kept image in case index points past all of them.
        data[0] = String.valueOf(Math.min(start, n - 1));
        act.jumpToActivity(PhotoActivity.class, Arrays.copyOf(data, n + 1));
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_photo;
    }

    @Override
    protected void init2View() {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        index = Integer.parseInt(getDataFromIntent(0));
        for (int i = 1; getDataFromIntent(i) != null; i++) {
            urls.add(getDataFromIntent(i));
        }
        show();
    }

    @Override
    protected void init4Listener() {
        iv.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv) {
            index = (index + 1) % urls.size();
            show();
        } else if (v == iv_back) {
            finish();
        }
    }

    private void show() {
        tv_title.setText(String.format("%d/%d", index + 1, urls.size()));
        // Clears the old image so it is not shown while the next one loads.
        iv.setImageDrawable(null);
        ImgUtils.build(act).load(urls.get(index)).into(iv);
    }
}
