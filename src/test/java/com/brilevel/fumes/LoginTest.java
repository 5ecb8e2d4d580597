/*
 * Robolectric tests for logging in, the home screen's permission dialog, logging out and the
 * PermTool helpers, each run against the loopback server that TestBase starts fresh for every
 * test. Logins go through TestBase.login, which types into LoginActivity and returns the intent it
 * starts, and tests build HomeActivity from that intent or inspect it directly. The permission
 * test denies two groups, then drives the dialog through deny, which feeds a denial back into
 * onRequestPermissionsResult and hands back the dialog it shows. Main-looper idling after clicks
 * lets posted work and dialogs appear before the asserts run.
 */
package com.brilevel.fumes;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.permission.PermGroup;
import cn.syritra.applib.permission.PermTool;

import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.LoginActivity;
import com.brilevel.fumes.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import online.yyjc.luohe.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TestBase {

    @Test
    public void inspectorReachesHomeTabAndLocService() {
        Intent intent = login("xc", "123456");
        // The "xc" login marks its HomeActivity intent with JUMP_0_IS_XC under extra "0".
        assertEquals(HomeActivity.JUMP_0_IS_XC, intent.getStringExtra("0"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Home fragments are tagged with the string form of their radio button id, so this finds
        // the home tab's fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_home)).isVisible());
        // getNextStartedService returns the earliest service start not yet read, which here must
        // be LocService.
        assertEquals(LocService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void otherRoleWrongPasswordAndEmptyField() {
        Intent intent = login("city", "123456");
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // For the "city" role the intent has no "0" extra, which is what tells the two roles
        // apart.
        assertNull(intent.getStringExtra("0"));

        final LoginActivity act = Robolectric.setupActivity(LoginActivity.class);
        Button bt = act.findViewById(R.id.bt_login);
        ((EditText) act.findViewById(R.id.et_name)).setText("xc");
        // Only the name is filled in, so the click stops at the toast and sends nothing: the
        // single session is the one left by the "city" login above.
        bt.performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.sessions.size());

        ((EditText) act.findViewById(R.id.et_pwd)).setText("wrong");
        bt.performClick();
        // The wrong-password answer comes back from the server, so toast() polls for it rather
        // than reading it at once.
        toast("用户名或密码错误");
        assertFalse(act.isFinishing());
    }

    @Test
    public void deniedGroupsShowDialogRetryAndSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // startServer granted these permissions for every test, and denying them here overrides
        // that for this test only.
        shadowOf(app).denyPermissions(PermGroup.GROUP_LOCATION);
        shadowOf(app).denyPermissions(PermGroup.GROUP_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("0", HomeActivity.JUMP_0_IS_XC)).setup().get();
        // HomeActivity asked for the permissions during setup, and deny answers that request.
        AlertDialog dialog = deny(home);
        String msg = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message must name both denied groups; passing it as the assert message shows the
        // real text on failure.
        assertTrue(msg, msg.contains("定位") && msg.contains("文件存储"));
        // The service starts whatever the result.
        assertEquals(LocService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        // Clearing now makes the later getNextStartedActivity return the settings intent and
        // nothing started before it.
        shadowOf(home).clearNextStartedActivities();
        assertEquals("重试", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The neutral button asks again; the permissions are still denied, so the second deny gets
        // a new dialog, this one with a positive button.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog = deny(home);
        assertEquals("手动开启", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets the app's own details page through a "package:" URI.
        assertEquals("package:online.yyjc.luohe", settings.getDataString());
    }

    /** Answers the screen's pending permission request with a denial and returns the dialog it shows. */
    private static AlertDialog deny(HomeActivity home) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(request != null);
        int[] results = new int[request.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every requested permission comes back denied.
        java.util.Arrays.fill(results, -1);
        // As Android's own dispatch does, the pending request ends before the result is handed on.
        ReflectionHelpers.setField(home, "mHasCurrentPermissionsRequest", false);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The latest dialog shown is taken to be the one the denial raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void logoutClearsUserAndOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, login("xc", "123456")).setup().get();
        shadowOf(home).clearNextStartedActivities();
        Constant.out(home);
        // Logging out removes the stored user, so reading it with a null default yields null.
        assertNull(SPUtils.get("SP_KEY_USER", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The location service started for "xc" is stopped on logout.
        assertEquals(LocService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serverDownReachesOnErrorAndClosesLoading() {
        // The server is down before the click, so the login request can only fail.
        server.stop();
        LoginActivity act = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) act.findViewById(R.id.et_name)).setText("xc");
        ((EditText) act.findViewById(R.id.et_pwd)).setText("123456");
        act.findViewById(R.id.bt_login).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog must close on failure as well; the error toast is checked only after
        // that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void permToolRules() {
        String[] a = {"a", "b"};
        // A single array is returned as the same instance, not a copy.
        assertSame(a, PermTool.fromGroups(a));
        // Null groups are skipped and the rest are joined in argument order.
        assertArrayEquals(new String[]{"a", "b", "c"}, PermTool.fromGroups(a, null, new String[]{"c"}));
        assertEquals(0, PermTool.fromGroups().length);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only denied permissions survive the filter, in group order: storage before location, as
        // passed.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                PermTool.filterForDeniedPerms(app, PermTool.fromGroups(PermGroup.GROUP_STORAGE, PermGroup.GROUP_LOCATION)));
    }
}
