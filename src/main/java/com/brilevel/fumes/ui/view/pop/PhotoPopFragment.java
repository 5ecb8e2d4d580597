/*
 * A fragment with no view that opens the system content picker for images. It copies the chosen
 * item into a new temp file in the cache directory and passes that file's path to its listener.
 */
package com.brilevel.fumes.ui.view.pop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 无界面的Fragment：从相册选图，复制到缓存目录后回调其路径 */
public class PhotoPopFragment extends Fragment {
    private PhotoPopListener listener;

    public static PhotoPopFragment newInit(BaseActivity act) {
        PhotoPopFragment f = new PhotoPopFragment();
        // commitNow attaches the fragment before returning, so show can call
        // startActivityForResult straight away.
        act.getSupportFragmentManager().beginTransaction().add(f, null).commitNowAllowingStateLoss();
        return f;
    }

    public PhotoPopFragment setPhotoListener(PhotoPopListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result returns with no callback.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try {
            // Each pick gets a new file, so paths handed out earlier keep pointing at their own
            // copies.
            File file = File.createTempFile("photo", ".jpg", getActivity().getCacheDir());
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            // Reached only after the copy has finished and both streams are closed; a read or
            // write failure shows a toast instead.
            listener.onGetPhoto(this, file.getPath());
        } catch (IOException e) {
            ToastUtils.show("图片读取失败");
        }
    }
}
