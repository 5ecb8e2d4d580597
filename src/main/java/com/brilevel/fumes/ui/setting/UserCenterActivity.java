/*
 * Shows the stored user's profile, with menu entries that depend on the user's role, and routes
 * each entry to another screen, a web page, a version check, cache clearing or logout. The sign
 * button's label and background are refreshed from the server every time the screen resumes, so
 * returning from the sign screen shows the new state. Cache clearing runs a CacheClearRun that
 * reports progress back to this activity. That progress is written into a non-cancelable dialog
 * whose one button first stops the run and later closes the dialog.
 */
package com.brilevel.fumes.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.img.Transform;
import cn.syritra.applib.other.CacheClearRun;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.permission.PermGroup;
import cn.syritra.applib.permission.PermTool;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.SignInfo;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.SignHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.utils.VersionTools;

import online.yyjc.luohe.R;

/**
 * 用户信息界面
 */

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener, CacheClearRun.ClearListener {

    private TextView tv_clear, tv_version, tv_logout, tv_about, tv_pwd, tv_feedback, tv_device, tv_agreement;
    private ImageView iv_close;

    /**
     * Created afresh on each clear request, in the same step that shows the dialog, so the dialog
     * button always finds a run.
     */
    private CacheClearRun cacheClearRun;
    /**
     * Built once and reused for every clear; setCancelable(false) means only its button closes it.
     */
    private AlertDialog cacheDialog;

    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv;

    private UserInfo user;
    private TextView tv_join;
    private TextView tv_sign;
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the button shows a sign just made on the
        // sign screen.
        SignHttp.info(act, null, new ResultDealCallback<SignInfo>(act,isFirst) {
            @Override
            public void onSuccess(SignInfo signInfo) {
                if (signInfo != null && signInfo.isSigned()) {
                    tv_sign.setText("已签到");
                    // A signed result gets the gray background; anything else, including a null
                    // result, shows the yellow sign button.
                    tv_sign.setBackgroundResource(R.mipmap.bg_bt_gray);
                } else {
                    tv_sign.setBackgroundResource(R.mipmap.bg_bt_yellow);
                    tv_sign.setText("立即签到");
                }
            }
        });
    }

    @Override
    protected int init1LayoutId() {
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_user_center;
    }

    @Override
    protected void init2View() {
        // The version entry is hidden for every role; the version check still runs automatically
        // from init3Data.
        tv_version.setVisibility(View.GONE);

        // The stored user record is read from preferences and drives both the header and which
        // entries are shown.
        user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", null), UserInfo.class);
        ImgUtils.build(act).load(user.getImg()).addTransform(Transform.CIRCLE, 0).into(iv);
        tv_name.setText(user.getName());
        tv_phone.setText(user.getPhone());
        // Roles 1 to 4 each hide a different set of entries, and only role 4 keeps the sign button
        // visible; any other role leaves the layout's default visibility.
        if (user.getRole() == 2) {
            tv_device.setVisibility(View.GONE);
            tv_sign.setVisibility(View.GONE);
        } else if (user.getRole() == 3) {
            tv_join.setVisibility(View.GONE);
            tv_sign.setVisibility(View.GONE);
        } else if (user.getRole() == 4) {
            tv_join.setVisibility(View.GONE);
            tv_device.setVisibility(View.GONE);
            tv_sign.setVisibility(View.VISIBLE);
        } else if (user.getRole() == 1) {
            tv_join.setVisibility(View.GONE);
            tv_device.setVisibility(View.GONE);
            tv_sign.setVisibility(View.GONE);
        }

        tv_feedback.setVisibility(View.GONE);

        cacheDialog = new AlertDialog.Builder(act)
                .setCancelable(false)
                .setMessage("正在查找缓存文件")
                .setNegativeButton("中断", UserCenterActivity.this)
                .create();
    }

    private void dealDialog(String buttonMsg) {
        // The button label is changed only while the dialog is on screen, so calls made while it
        // is hidden do nothing.
        if (cacheDialog.isShowing()) {
            cacheDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(buttonMsg);
        }
    }

    @Override
    protected void init3Data(Bundle state) {
        // Checks for a new version without the user asking; storage permission is requested up
        // front and its result is not used here.
        VersionTools.autoCheck(act);
        PermTool.with(act).request(PermGroup.GROUP_STORAGE).callback(1, new PermSimpleCallBack(act, 1) {
            @Override
            protected void onResult(boolean success) {
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_close.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_pwd.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        tv_device.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == iv_close) {
            finish();
        } else if (v==tv_sign){
            jumpToActivity(SignActivity.class);
        } else if (v == tv_pwd) {
            jumpToActivity(PwdUpdateActivity.class);
        } else if (v == tv_join) {
            jumpToActivity(UserJoinActivity.class);
        } else if (v == tv_device) {
            jumpToActivity(DeviceUpdateActivity.class);
        } else if (v == tv_about) {
            // Each web entry reads the stored user again and appends its system id to a page path
            // that differs only by page number.
            UserInfo user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", "{}"), UserInfo.class);
            jumpToActivity(WebViewActivity.class, "关于我们", "http://203.0.113.10:9876/api/qita/view/1/" + user.getSysId());
        } else if (v == tv_agreement) {
            UserInfo user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", "{}"), UserInfo.class);
            jumpToActivity(WebViewActivity.class, "用户协议", "http://203.0.113.10:9876/api/qita/view/3/" + user.getSysId());
        } else if (v == tv_feedback) {
            UserInfo user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", "{}"), UserInfo.class);
            jumpToActivity(WebViewActivity.class, "意见反馈", "http://203.0.113.10:9876/api/qita/view/2/" + user.getSysId());
        } else if (v == tv_version) {
            VersionTools.forceCheck(act);
        } else if (v == tv_clear) {
            // The dialog is shown first and its button is reset to the abort label, since a
            // previous run may have left it saying close.
            PermTool.with(act).request(PermGroup.GROUP_STORAGE).callback(1, new PermSimpleCallBack(act, 1) {
                @Override
                protected void onResult(boolean success) {
                    cacheDialog.show();
                    dealDialog("中断");
                    cacheClearRun = new CacheClearRun(true).setListener(UserCenterActivity.this).start();
                }
            });
        } else if (v == tv_logout) {
            // Local logout through Constant.out happens only when dealResult accepts the server
            // result.
            LoginHttp.logout(act, new ResultCallback<String>(act) {
                @Override
                public void onNext(Result<String> result) {
                    if (dealResult(act, result)) {
                        Constant.out(act);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A press while the run is active asks it to stop; once it has finished, the press only
        // closes the dialog, as AlertDialog buttons do by default.
        if (!cacheClearRun.isFinish()) {
            cacheClearRun.setNeedStop(true);
        }
    }

    @Override
    public void onCacheClear(boolean isFinish, long cleared, long total) {
        // There are three states. Finished shows the total cleared. While cleared < total, progress
        // is shown, e.g. "3 MB/10 MB". Otherwise, including 0 of 0, the scan is still counting
        // files.
        String out = isFinish ?
                FormatUtils.to("清理完成！\n共清理:%s", Formatter.formatFileSize(act, total)) :
                (cleared < total ? FormatUtils.to("正在清理中:%s/%s", Formatter.formatFileSize(act, cleared), Formatter.formatFileSize(act, total)) :
                        FormatUtils.to("正在查找缓存文件：%s", Formatter.formatFileSize(act, total)));

        // Each progress callback replaces the whole dialog text.
        cacheDialog.setMessage(out);

        if (isFinish) {
            // The button becomes a close button only at the end, so until then it acts as the
            // abort control.
            dealDialog("关闭");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
