package com.brilevel.fumes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BNPhotoPopLayout extends LinearLayout {
    public BNPhotoPopLayout(Context c, AttributeSet a) { super(c, a); }
    public void setLimit(int limit) { }
    public List<File> getFileList() { return new ArrayList<>(); }
}
