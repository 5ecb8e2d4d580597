/*
 * DialogFragment base that inflates an optional layout, binds View fields by name through
 * BaseActivity.bindViews, runs the subclass's init steps in order, and can make the dialog window
 * background transparent when the dialog starts.
 */
package cn.syritra.applib.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialog extends DialogFragment {
    private boolean winTran;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 skips inflation and binding; init2View then gets null and no view is
        // returned. init1LayoutId is called twice, so it must return the same value both times.
        View view = init1LayoutId() == 0 ? null : inflater.inflate(init1LayoutId(), container, false);
        if (view != null) {
            BaseActivity.bindViews(this, BaseDialog.class, view);
        }
        init2View(view);
        init3Data(savedInstanceState);
        init4Listener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read at each start, so setWinTran must be called before the dialog starts to take
        // effect.
        if (winTran && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected abstract int init1LayoutId();

    protected abstract void init2View(View layoutView);

    protected abstract void init3Data(Bundle savedInstanceState);

    protected abstract void init4Listener();

    /** 窗口背景是否透明 */
    protected void setWinTran(boolean winTran) {
        this.winTran = winTran;
    }

    public void show(BaseActivity act) {
        show(act.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
