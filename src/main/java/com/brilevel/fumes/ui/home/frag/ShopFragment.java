package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;

import cn.syritra.applib.app.BaseFragment;

import online.yyjc.luohe.R;

public class ShopFragment extends BaseFragment {
    public void switchFrag(boolean exceeding) { }
    @Override protected int init1LayoutId() { return R.layout.act_rv; }
    @Override protected void init2View() { }
    @Override protected void init3Data(Bundle b) { }
    @Override protected void init4Listener() { }
}
