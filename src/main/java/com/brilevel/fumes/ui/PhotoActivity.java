package com.brilevel.fumes.ui;

import android.os.Bundle;

import cn.syritra.applib.app.BaseActivity;

public class PhotoActivity extends BaseActivity {
    public static void startJump(BaseActivity act, int index, String... urls) { }
    @Override protected int init1LayoutId() { return 0; }
    @Override protected void init2View() { }
    @Override protected void init3Data(Bundle b) { }
    @Override protected void init4Listener() { }
}
