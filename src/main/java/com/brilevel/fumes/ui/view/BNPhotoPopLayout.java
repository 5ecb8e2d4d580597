/*
 * Collects up to limit photos. The trailing add icon opens a PhotoPopFragment, and each returned
 * path is kept as a File and shown as a new thumbnail placed just before the icon.
 */
package com.brilevel.fumes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.other.DpUtils;

import com.brilevel.fumes.ui.view.pop.PhotoPopFragment;
import com.brilevel.fumes.ui.view.pop.PhotoPopListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 一排缩略图，末尾的加号从相册添加，最多 limit 张 */
public class BNPhotoPopLayout extends LinearLayout implements View.OnClickListener, PhotoPopListener {
    /**
     * getFileList returns this same list object, so callers also see later additions.
     */
    private final List<File> files = new ArrayList<>();
    private final ImageView add;
    private final int size;
    private int limit = 5;
    private PhotoPopFragment pop;

    public BNPhotoPopLayout(Context c, AttributeSet a) {
        super(c, a);
        // Each thumbnail and the add icon are squares 60dp on a side.
        size = DpUtils.with(c).dip2px(60);
        add = new ImageView(c);
        add.setImageResource(android.R.drawable.ic_input_add);
        add.setOnClickListener(this);
        addView(add, size, size);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<File> getFileList() {
        return files;
    }

    @Override
    public void onClick(View v) {
        // The picker fragment is created once, on the first tap, and the context must be a
        // BaseActivity for the cast to work.
        if (pop == null) pop = PhotoPopFragment.newInit((BaseActivity) getContext()).setPhotoListener(this);
        pop.show();
    }

    @Override
    public void onGetPhoto(Object trigger, String path) {
        files.add(new File(path));
        ImageView iv = new ImageView(getContext());
        // Inserting at the last index keeps the add icon at the end; with two thumbnails already
        // shown, the third goes in at index 2.
        addView(iv, getChildCount() - 1, new LayoutParams(size, size));
        ImgUtils.build(getContext()).load(path).into(iv);
        // With the default limit of 5, the icon hides once five files are held.
        add.setVisibility(files.size() < limit ? VISIBLE : GONE);
    }
}
