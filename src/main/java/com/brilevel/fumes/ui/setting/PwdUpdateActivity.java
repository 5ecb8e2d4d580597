/*
 * Changes the password. The three fields are checked locally, then LoginHttp.updatePwd is sent,
 * and on success a toast is shown and Constant.out is called.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;

import online.yyjc.luohe.R;

/** 修改密码，成功后重新登录 */
public class PwdUpdateActivity extends BaseActivity implements View.OnClickListener {
    private View iv_back, bt;
    private TextView tv_title;
    private EditText et_old, et_new, et_repeat;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_pwd_update;
    }

    @Override
    protected void init2View() {
        tv_title.setText("修改密码");
    }

    @Override
    protected void init3Data(Bundle state) {
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String old = et_old.getText().toString();
        String pwd = et_new.getText().toString();
        String repeat = et_repeat.getText().toString();
        if (v == iv_back) {
            finish();
        } else if (old.isEmpty() || pwd.isEmpty() || !pwd.equals(repeat)) {
            // The message names the cause, and a mismatch takes priority: new "a" with repeat "b"
            // shows the mismatch text even when old is empty, while empty fields that otherwise
            // match show the fill-in text.
            ToastUtils.show(pwd.equals(repeat) ? "请填写密码" : "两次密码不一致");
        } else {
            // The repeat value is sent as well, and by this point it equals the new password.
            LoginHttp.updatePwd(act, old, pwd, repeat, new ResultDealCallback<String>(act, true) {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.show("修改成功，请重新登录");
                    Constant.out(act);
                }
            });
        }
    }
}
