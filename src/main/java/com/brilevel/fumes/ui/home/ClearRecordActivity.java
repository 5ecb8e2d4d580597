package com.brilevel.fumes.ui.home;

import android.os.Bundle;

import cn.syritra.applib.app.BaseActivity;

public class ClearRecordActivity extends BaseActivity {
    public static void startJump(BaseActivity act, String shopId) { }
    @Override protected int init1LayoutId() { return 0; }
    @Override protected void init2View() { }
    @Override protected void init3Data(Bundle b) { }
    @Override protected void init4Listener() { }
}
