/*
 * Holds the app-wide logout step used by activities.
 */
package com.brilevel.fumes;

import android.content.Intent;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.LoginActivity;

public class Constant {
    /** 退出登录：清除用户，停止定位服务，回到登录界面 */
    public static void out(BaseActivity act) {
        SPUtils.save("SP_KEY_USER", null);
        act.stopService(new Intent(act, LocService.class));
        // NEW_TASK with CLEAR_TASK removes every activity in the task before login opens; finish
        // then ends this one as well.
        act.startActivity(new Intent(act, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        act.finish();
    }
}
