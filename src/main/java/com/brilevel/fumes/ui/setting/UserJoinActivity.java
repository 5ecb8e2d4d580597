/*
 * Collects a new user's name, phone, password, code, state and photo, uploads the photo, then
 * registers the user with the image reference the server returns. The stored current user supplies
 * the agency shown on the form, and without it the screen closes. The two requests are chained,
 * and a flag in the upload callback decides which request dismisses the loading dialog.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.pop.PhotoPopFragment;
import com.brilevel.fumes.ui.view.pop.PhotoPopListener;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.io.File;

import online.yyjc.luohe.R;

public class UserJoinActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_photo;
    private TextView tv_address, tv_photo, tv_state;
    private Button bt;
    private EditText et_name, et_phone, et_pwd, et_code;

    private PhotoPopFragment popPhoto;
    private PickerPop popState;
    /**
     * The picker index plus one is sent as the state, so the first entry sends 1 and the second
     * sends 2.
     */
    private final String[] states = {"正常", "禁用"};
    private UserInfo user;
    /**
     * The photo chosen in the popup; it stays null until one is picked, and a null file blocks
     * submission.
     */
    private File file;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_user_join;
    }

    @Override
    protected void init2View() {

    }

    @Override
    protected void init3Data(Bundle state) {

        // Without a stored user the method stops before the popups are created, and the screen
        // closes with no listeners set.
        user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", null), UserInfo.class);
        if (user == null) {
            ToastUtils.show("个人信息不全，请重新登录");
            finish();
            return;
        }

        tv_address.setText(user.getAgencyName());

        popPhoto = PhotoPopFragment.newInit(act).setPhotoListener(new PhotoPopListener() {
            @Override
           public void onGetPhoto(Object trigger, String path) {
                // The file is kept for the upload, and the same path is used to preview the photo.
                file = new File(path);
                ImgUtils.build(act).load(path).into(iv_photo);
            }
        });
        popState = new PickerPop(act).setData(states);
    }

    @Override
    protected void init4Listener() {
        // Matches the early return in init3Data: without a user the popups were never created, so
        // no listeners are attached.
        if (user == null) return;
        iv_back.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        bt.setOnClickListener(this);
        popState.setListener(new PickerPop.PopPickerListener() {
            @Override
            public void onPopPicker(Object trigger, String str, int index) {
                tv_state.setText(str);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_photo) {
            popPhoto.show();
        } else if (v == tv_state) {
            popState.show(tv_state);
        } else if (v == bt) {
            final String name = et_name.getText().toString();
            final String phone = et_phone.getText().toString();
            final String pwd = et_pwd.getText().toString();
            final String code = et_code.getText().toString();
            // Computed before validation; the check below relies on the state text being non-empty
            // to know that a choice was made.
            final int state = popState.getIndex() + 1;
            LogUtils.d(TAG, "submit state:" + state);
            if (TextUtils.isEmpty(name) ||
                    TextUtils.isEmpty(phone) ||
                    TextUtils.isEmpty(pwd) ||
                    TextUtils.isEmpty(code) ||
                    file == null || tv_state.getText().length() == 0) {
                ToastUtils.show("信息不全，请先填写信息");
                return;
            }

            showLoadingDialog();
            HomeHttp.upload(act, file, new ResultDealCallback<String>(act, false) {
                // Stays true unless the upload returns an image path, so onFinish dismisses the
                // dialog on error or empty data but leaves it to the add-user request once that
                // has started.
                private boolean isFail = true;

                @Override
                public void onSuccess(String img) {
                    if (TextUtils.isEmpty(img)) {
                        ToastUtils.show("无返回数据");
                        dismissLoadingDialog();
                    } else {
                        isFail = false;
                        // This request is sent only after the photo upload returns an image path,
                        // which becomes the new user's image.
                        LoginHttp.addUser(act, name, null, pwd, img, code, phone, state, new ResultDealCallback<String>(act, true) {
                            @Override
                            public void onSuccess(String s) {
                                ToastUtils.show("添加成功");
                                // On success the screen closes.
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (isFail) dismissLoadingDialog();
                }
            });
        }
    }

}
