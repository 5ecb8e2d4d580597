/*
 * Collects a user name and password and logs in through LoginHttp with a loading dialog. On
 * success it saves the user as JSON, opens HomeActivity and finishes itself, so back does not
 * return to the login screen. Only init4Listener does work, and the button's click is the sole
 * entry point.
 */
package com.brilevel.fumes.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.home.HomeActivity;

import online.yyjc.luohe.R;

/** 登录界面 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name, et_pwd;
    private Button bt_login;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void init2View() {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
    }

    @Override
    protected void init4Listener() {
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = et_name.getText().toString();
        String pwd = et_pwd.getText().toString();
        // If either field is empty, stops here with a toast and sends no request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入用户名和密码");
            return;
        }
        // act is both the destroyed-check target and the loading-dialog owner; true keeps the
        // dialog up until the response finishes.
        LoginHttp.login(act, name, pwd, new ResultDealCallback<UserInfo>(act, true) {
            @Override
            public void onSuccess(UserInfo user) {
                SPUtils.save("SP_KEY_USER", JsonUtils.toJson(user));
                // 巡查员进入首页后需上报位置
                jumpToActivity(HomeActivity.class, user.getRole() == 4 ? HomeActivity.JUMP_0_IS_XC : null);
                finish();
            }
        });
    }
}
