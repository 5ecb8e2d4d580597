/*
 * Turns the denied list into a yes or no result for one request code and shows PermAlertDialog on
 * denial.
 */
package cn.syritra.applib.permission.callback;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.permission.PermAlertDialog;

/** 有权限被拒绝时回调false，并弹窗列出被拒绝的权限，可重试或手动开启 */
public abstract class PermSimpleCallBack implements PermCallBack {
    private final BaseActivity act;
    private final int requestCode;

    public PermSimpleCallBack(BaseActivity act, int requestCode) {
        this.act = act;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermResult(int requestCode, String[] denied) {
        // Results carrying another request code are ignored.
        if (requestCode != this.requestCode) {
            return;
        }
        onResult(denied.length == 0);
        if (denied.length > 0) {
            // The dialog receives this callback and the same code, so a result it reports with
            // that code passes the check above.
            new PermAlertDialog().show(act, null, denied, requestCode, this);
        }
    }

    protected abstract void onResult(boolean all);
}
