package com.brilevel.fumes.ui.view.pop;

import cn.syritra.applib.app.BaseActivity;

public class PhotoPopFragment {
    public static PhotoPopFragment newInit(BaseActivity act) { return new PhotoPopFragment(); }
    public PhotoPopFragment setPhotoListener(PhotoPopListener l) { return this; }
    public void show() { }
}
