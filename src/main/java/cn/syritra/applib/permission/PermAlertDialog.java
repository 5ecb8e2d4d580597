/*
 * Shows a non-cancelable alert about denied permissions, with a button that opens the app's
 * settings screen and, when denied permissions and a callback were supplied, a retry button. One
 * of the show overloads must run first, because it stores the activity, message and request data
 * that onCreateDialog and onClick later read.
 */
package cn.syritra.applib.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseDialog;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.permission.callback.PermCallBack;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"WeakerAccess"})
public class PermAlertDialog extends BaseDialog implements DialogInterface.OnClickListener {

    private CharSequence msg;
    private BaseActivity act;
    // Set only by the five-argument show; this and callBack must both be non-null for the retry
    // button to be added and to act.
    private String[] denied;
    private int requestCode;
    private PermCallBack callBack;

    @Override
    protected int init1LayoutId() {
        return 0;
    }

    @Override
    protected void init2View(View layoutView) {
        setCancelable(false);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {

    }

    @Override
    protected void init4Listener() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setWinTran(false);
        // When msg is null or empty the text is built from getDeniedPerms, otherwise msg is shown
        // as given; act must already be set by show, since the builder is created from it.
        AlertDialog.Builder builder = new AlertDialog.Builder(act).setCancelable(false)
                .setPositiveButton("手动开启", this).setMessage(TextUtils.isEmpty(msg) ? "正在申请必要的权限：" + getDeniedPerms(denied) + "\n拒绝权限可能会导致APP运行异常。" : msg);
        if (denied != null && callBack != null) {
            builder.setNeutralButton("重试", this);
        }
        return builder.create();
    }

    // Maps each denied permission to its group's label, and the set collapses duplicates, so two
    // storage permissions yield one label. Permissions in neither group add nothing, and the set's
    // toString wraps the labels in square brackets in no fixed order.
    private String getDeniedPerms(String[] denied) {
        if (denied == null || denied.length == 0)
            return "";
        Set<String> set = new HashSet<>();
        for (String s : denied) {
            if (isContains(PermGroup.GROUP_STORAGE, s))
                set.add("文件存储");
            else if (isContains(PermGroup.GROUP_LOCATION, s)) {
                set.add("定位");
            }
        }
        return set.toString();
    }

    private boolean isContains(String[] group, String perm) {
        return Arrays.asList(group).contains(perm);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                // Retry goes back through PermTool.with, which reuses the host's existing
                // permission fragment, with the same request code and callback.
                if (denied != null && callBack != null) {
                    //noinspection ResultOfMethodCallIgnored
                    PermTool.with(act).request(denied).callback(requestCode, callBack);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                IntentUtils.openSettingOfAPP(act);
                break;
        }
    }

    public void show(BaseActivity act, CharSequence msg, String[] deniedPerms, int requestCode, PermSimpleCallBack callBack) {
        this.act = act;
        this.msg = msg;
        this.denied = deniedPerms;
        this.requestCode = requestCode;
        this.callBack = callBack;
        super.show(act);
    }

    public void show(BaseActivity act, CharSequence msg) {
        this.act = act;
        this.msg = msg;
        super.show(act);
    }
}
