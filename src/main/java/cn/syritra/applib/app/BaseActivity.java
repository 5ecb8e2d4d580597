/*
 * Base activity that runs a fixed setup in onCreate: set the layout, bind View fields by name,
 * then let the subclass build views, load data and attach listeners. It also passes string extras
 * by numeric index, owns one lazily built blocking loading dialog, and notifies registered
 * ActListeners when destroyed. bindViews is shared with BaseDialog and BaseFragment.
 */
package cn.syritra.applib.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity act;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ActListener> listeners = new ArrayList<>();
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // The layout must exist before binding, which finds controls in the decor view; binding
        // runs before init2View so subclass code there can already use the fields.
        setContentView(init1LayoutId());
        bindViews(this, BaseActivity.class, getWindow().getDecorView());
        init2View();
        init3Data(savedInstanceState);
        init4Listener();
    }

    protected abstract int init1LayoutId();

    protected abstract void init2View();

    protected abstract void init3Data(Bundle savedInstanceState);

    protected abstract void init4Listener();

    /** 将类型为View的字段绑定到与字段同名id的控件上 */
    static void bindViews(Object target, Class<?> base, View root) {
        // Walks from the runtime class up to, but not including, base, so fields declared in base
        // or above are never bound; base must be an ancestor of target's class or the walk runs
        // past Object.
        for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only View-typed fields are looked up, by field name as an id in the app's
                // package; 0 means no such id and the field is left as it is.
                int id = View.class.isAssignableFrom(f.getType())
                        ? root.getResources().getIdentifier(f.getName(), "id", root.getContext().getPackageName()) : 0;
                if (id != 0) {
                    try {
                        f.setAccessible(true);
                        f.set(target, root.findViewById(id));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public void jumpToActivity(Class<?> cls, String... data) {
        // A negative request code makes startActivityForResult act as a plain start, so no result
        // comes back.
        jumpToActivityForResult(cls, -1, data);
    }

    public void jumpToActivityForResult(Class<?> cls, int requestCode, String... data) {
        startActivityForResult(putData(new Intent(this, cls), data), requestCode);
    }

    public void setResult(int resultCode, String... data) {
        setResult(resultCode, putData(new Intent(), data));
    }

    /**
     * Stores each string under its position as key: data ("a", "b") becomes extras "0" to "a" and
     * "1" to "b", read back with getDataFromIntent(0) and (1).
     */
    private static Intent putData(Intent intent, String... data) {
        for (int i = 0; i < data.length; i++) {
            intent.putExtra(String.valueOf(i), data[i]);
        }
        return intent;
    }

    public String getDataFromIntent(int index) {
        return getDataFromIntent(getIntent(), index);
    }

    public String getDataFromIntent(Intent intent, int index) {
        return intent == null ? null : intent.getStringExtra(String.valueOf(index));
    }

    public void showLoadingDialog() {
        // Built once and reused; not cancelable, so only dismissLoadingDialog hides it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void addListener(ActListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // A copy is iterated so a listener may remove itself inside the callback.
        for (ActListener listener : new ArrayList<>(listeners)) {
            listener.onActStatChange(this, 6, null);
        }
        super.onDestroy();
    }
}
