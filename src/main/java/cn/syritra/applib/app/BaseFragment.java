/*
 * Fragment base with the same onCreateView sequence as BaseActivity: inflate, bind View fields by
 * name, then the subclass's view, data and listener steps.
 */
package cn.syritra.applib.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity act;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        act = (BaseActivity) getActivity();
        View view = inflater.inflate(init1LayoutId(), container, false);
        // Only fields declared below BaseFragment are bound.
        BaseActivity.bindViews(this, BaseFragment.class, view);
        init2View();
        init3Data(savedInstanceState);
        init4Listener();
        return view;
    }

    protected abstract int init1LayoutId();

    protected abstract void init2View();

    protected abstract void init3Data(Bundle savedInstanceState);

    protected abstract void init4Listener();
}
