package com.brilevel.fumes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import online.yyjc.luohe.R;
import server.FumesServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement on loopback for each test, with storage and location granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    protected FumesServer server;

    @Before
    public void startServer() {
        server = FumesServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; answers arrive there after a loopback round trip. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps the answer of a direct call; get() waits for it and returns its data. */
    protected abstract static class Got<T> extends ResultCallback<T> {
        Result<T> r;

        public void onNext(Result<T> result) {
            r = result;
        }

        T get() {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return r != null;
                }
            });
            return r.getData();
        }
    }

    /** Waits until the latest toast reads msg. */
    protected static void toast(final String msg) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return msg.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The texts of the TextViews with these ids, joined by "|". */
    protected static String text(Activity root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        return b.toString();
    }

    /** Logs in through LoginActivity and returns the intent it starts (HomeActivity). */
    protected static Intent login(String name, String pwd) {
        final LoginActivity act = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) act.findViewById(R.id.et_name)).setText(name);
        ((EditText) act.findViewById(R.id.et_pwd)).setText(pwd);
        ((Button) act.findViewById(R.id.bt_login)).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return act.isFinishing();
            }
        });
        return shadowOf(act).getNextStartedActivity();
    }

    /** Logs in and starts the activity of the class with these positional extras. */
    protected static <T extends Activity> T open(String name, Class<T> cls, String... data) {
        login(name, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < data.length; i++) intent.putExtra(String.valueOf(i), data[i]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
