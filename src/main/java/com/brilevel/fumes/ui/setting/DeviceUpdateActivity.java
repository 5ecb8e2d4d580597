package com.brilevel.fumes.ui.setting;

import android.os.Bundle;

import cn.syritra.applib.app.BaseActivity;

public class DeviceUpdateActivity extends BaseActivity {
    @Override protected int init1LayoutId() { return 0; }
    @Override protected void init2View() { }
    @Override protected void init3Data(Bundle b) { }
    @Override protected void init4Listener() { }
}
