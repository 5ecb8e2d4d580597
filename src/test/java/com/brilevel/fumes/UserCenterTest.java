/*
 * Robolectric tests drive the user-centre, task report, password, inspector join and device-edit
 * screens against the in-process FumesServer. They then check what the screens show and what the
 * server's in-memory lists hold. The static helpers fill fields, click views, write and measure
 * files, answer the photo picker and pick popup rows, so each test reads as a script of user
 * actions. Screens open under a seeded user name such as xc or agency, and waitFor polls until
 * asynchronous network results land. The last two tests mostly call the HTTP helpers and
 * CacheClearRun directly.
 */
package com.brilevel.fumes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.*;

import cn.syritra.applib.other.*;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.*;
import com.brilevel.fumes.http.*;
import com.brilevel.fumes.ui.home.*;
import com.brilevel.fumes.ui.setting.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import server.FumesServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static online.yyjc.luohe.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends TestBase {
    /**
     * idText alternates a boxed view id and its text, and the loop steps by two, so an odd count
     * fails at the last idText[i + 1] and a misplaced type fails a cast.
     */
    static void set(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((int) idText[i])).setText((String) idText[i + 1]);
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    static File write(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        return Files.write(f.toPath(), s.getBytes()).toFile();
    }

    /**
     * Sums file lengths recursively, and directories add nothing themselves. listFiles gives null
     * for a missing directory, so this throws if dir was deleted rather than emptied.
     */
    static long size(File dir) {
        long n = 0;
        for (File f : dir.listFiles()) n += f.isDirectory() ? size(f) : f.length();
        return n;
    }

    /** Answers the GET_CONTENT request with a file:// Uri holding s. */
    static void pickPhoto(Activity a, String s) throws Exception {
        // Takes the oldest startActivityForResult request not yet taken, so each call answers one
        // picker launch, in launch order.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("image/*", req.getType());
        Uri uri = Uri.fromFile(write(File.createTempFile("pick", ".jpg"), s));
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void pickPop(int i) {
        // The latest popup's content must be a ListView. Waiting for more than i rows covers items
        // that arrive after the popup opens.
        ListView lv = (ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> lv.getCount() > i);
        lv.performItemClick(null, i, i);
    }

    @Test
    public void reportsTaskWithPhotos() throws Exception {
        // t is the server's own Task object, so the fields updateTask writes are read back from it
        // directly at the end.
        FumesServer.Task t = server.tasks.get(0);
        TaskFormActivity act = open("xc", TaskFormActivity.class, JsonUtils.toJson(t));
        assertEquals(t.taskId, text(act, tv_id));
        LinearLayout photos = act.findViewById(pl);
        for (String p : new String[]{"p1", "p2"}) {
            // The last child of the photo row must start the picker, since pickPhoto then consumes
            // that request.
            photos.getChildAt(photos.getChildCount() - 1).performClick();
            pickPhoto(act, p);
        }
        click(act, bt);
        toast("请填写任务完成总结");
        set(act, et_result, "done");
        click(act, bt);
        waitFor(act::isFinishing);
        toast("提交成功");
        // Concatenation packs two checks into one. With t.id "1", both sides must read "1011":
        // result code 101, and extra "0" equal to the id.
        assertEquals(101 + t.id, shadowOf(act).getResultCode() + shadowOf(act).getResultIntent().getStringExtra("0"));
        // Server image URLs end in the 1-based list position each upload got, so the second photo
        // must have become image 6.
        assertEquals("truedone" + server.base() + "/api/img/6", t.finish + t.result + t.img2);
        assertEquals(6 + "p2", server.imgs.size() + new String(server.imgs.get(5)));
    }

    @Test
    public void userCentre() throws Exception {
        String[] names = {"city", "agency", "install", "xc"};
        int[] ids = {tv_join, tv_device, tv_sign, tv_feedback, tv_version};
        UserCenterActivity act = null;
        for (int i = 0; i < 4; i++) {
            act = open(names[i], UserCenterActivity.class);
            // For user i, only entry i - 1 is shown: none for city, tv_join for agency, tv_device
            // for install and tv_sign for xc. tv_feedback and tv_version stay hidden for all four.
            for (int k = 0; k < 5; k++) assertEquals(k == i - 1, act.findViewById(ids[k]).isShown());
        }
        // The lambdas below can't capture act, because the loop reassigns it, hence this copy.
        UserCenterActivity xc = act;
        waitFor(() -> "立即签到".equals(text(xc, tv_sign)));
        for (int i : new int[]{1, 3}) {
            click(xc, i == 1 ? tv_about : tv_agreement);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(xc).getNextStartedActivity()).setup().get();
            WebView view = web.findViewById(wv);
            // The server picks the page title by the digit after qita/view/, so 1 and 3 give the
            // about and agreement titles that the screen's bar must also show.
            assertEquals((i == 1 ? "关于我们" : "用户协议") + true + server.base() + "/api/qita/view/" + i + "/1",
                    text(web, tv_title) + view.getSettings().getJavaScriptEnabled() + shadowOf(view).getLastLoadedUrl());
        }
        File cache = xc.getCacheDir(), ext = xc.getExternalCacheDir();
        write(new File(cache, "img/a"), "abc");
        write(new File(ext, "b"), "de");
        click(xc, tv_clear);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d.findViewById(android.R.id.message);
        // 3 bytes in the internal cache plus 2 in the external one make the reported 5 B.
        waitFor(() -> "清理完成！\n共清理:5 B".contentEquals(msg.getText()));
        // A zero that didn't throw shows that both cache roots still exist and were only emptied.
        assertEquals(0, size(cache) + size(ext));
        // 3000 files keep the clear busy long enough for the stop below to land first. Bytes left
        // afterwards show that it stopped.
        for (int i = 0; i < 3000; i++) write(new File(cache, "f" + i), "x");
        click(xc, tv_clear);
        xc.onClick(d, BUTTON_NEGATIVE); // what 中断 calls, without waiting for the looper
        Thread.sleep(500);
        assertTrue(size(cache) > 0);
        click(xc, tv_logout);
        waitFor(xc::isFinishing);
        assertTrue(shadowOf(xc).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertFalse(server.sessions.containsValue(server.users.get(3)));
    }

    @Test
    public void changesPassword() {
        PwdUpdateActivity act = open("xc", PwdUpdateActivity.class);
        set(act, et_old, "bad", et_new, "654321", et_repeat, "654321");
        click(act, bt);
        toast("原密码错误");
        set(act, et_old, "123456");
        click(act, bt);
        waitFor(act::isFinishing);
        Got<UserInfo> g = new Got<UserInfo>() {};
        LoginHttp.login(null, "xc", "123456", g);
        assertNull(g.get());
    }

    @Test
    public void addsInspector() throws Exception {
        assertTrue(Robolectric.setupActivity(UserJoinActivity.class).isFinishing()); // nobody stored
        toast("个人信息不全，请重新登录");
        for (int i = 0; i < 2; i++) { // 正常, then 禁用
            UserJoinActivity act = open("agency", UserJoinActivity.class);
            if (i == 0) click(act, bt);
            if (i == 0) toast("信息不全，请先填写信息");
            click(act, tv_photo);
            pickPhoto(act, "face" + i);
            set(act, et_name, "Zhou", et_phone, "55" + i, et_pwd, "abc123", et_code, "4101");
            click(act, tv_state);
            pickPop(i);
            click(act, bt);
            waitFor(act::isFinishing);
            toast("添加成功");
        }
        FumesServer.User u = server.users.get(5);
        int n = server.imgs.size() - 1; // after the seed's photos: the first inspector's upload
        // Each upload gets number imgs.size(). With 8 images, face1 is /api/img/8 and face0 is
        // number 7, which is n, stored at index 6.
        assertEquals("Zhou4" + server.base() + "/api/img/" + n + "face0", u.name + u.role + u.img + new String(server.imgs.get(n - 1)));
        // Login by phone works because the server falls back to the phone when a user has no
        // loginName.
        assertEquals(HomeActivity.JUMP_0_IS_XC, login("550", "abc123").getStringExtra("0"));
        Got<UserInfo> g = new Got<UserInfo>() {};
        LoginHttp.login(null, "551", "abc123", g);
        assertNull(g.get());
        // Popup row 1 must have stored state "2", which the server's login turns away with this
        // message.
        assertEquals("该账号已禁用", g.r.getMsg());
    }

    @Test
    public void installerChangesDevices() {
        DeviceUpdateActivity act = open("install", DeviceUpdateActivity.class);
        RecyclerView view = act.findViewById(rv);
        List<DeviceInfo> list = ((TextAdapter<DeviceInfo>) view.getAdapter()).getList();
        click(act, tv_shop);
        pickPop(0);
        // Shop 1: add, replace, delete, then add a used number.
        String[] mns = {"MN100", "MN101", "", "MN003"};
        int[] bts = {bt_add, bt_update, bt_delete, bt_add};
        for (int i = 0; i < 4; i++) {
            String want = "MN001MN002" + (i == 0 ? "" : mns[i - 1]);
            // Strips non-word characters and each "mn", so [{"mn":"MN001"}] becomes MN001. At i =
            // 1, want is MN001MN002MN100; at i = 3, after the delete, it is MN001MN002 again.
            waitFor(() -> want.equals(JsonUtils.toJson(list).replaceAll("\\W|mn", "")));
            if (i == 1 || i == 2) {
                // RecyclerView makes no view holders until it is measured and laid out. Position
                // 2, the device just added or replaced, can't be clicked before that.
                view.measure(0, 0);
                view.layout(0, 0, 500, 500);
                view.findViewHolderForAdapterPosition(2).itemView.performClick();
            }
            set(act, et_mn, mns[i]);
            click(act, bts[i]);
        }
        toast("设备编号已存在");
    }

    @Test
    public void addShopCuisinesAndClearRecords() {
        login("agency", "123456");
        LoginHttp.addShop(null, null, "1", "Shop5", 1, "a", null, null, null, null, null, null, "2",
                "b", "139", null, 114.05, 33.6, "MN200", "3", "c", "r", new Got<String>() {});
        waitFor(() -> server.shops.size() == 5);
        Got<ShopInfo> info = new Got<ShopInfo>() {};
        ShopHttp.info(null, "5", info);
        assertEquals("Shop5烧烤", info.get().getShopName() + info.get().getCuisineName());
        Got<List<CuisineBean>> cs = new Got<List<CuisineBean>>() {};
        LoginHttp.cuisineList(null, cs);
        assertEquals(3 + "川菜", cs.get().size() + cs.get().get(0).getName());
        ShopHttp.addClear(null, "3", "MN004", null, "Co", "137", "ok", null, null, new Got<String>() {});
        waitFor(() -> server.clears.size() == 3);
        Got<List<ClearBean>> logs = new Got<List<ClearBean>>() {};
        ShopHttp.clearLogs(null, 0, 10, null, null, "3", logs);
        assertEquals(1 + "Co", logs.get().size() + logs.get().get(0).getClearUnit());
    }

    @Test
    public void cacheClearRunCountsAndStops() throws Exception {
        File a = write(new File(getApplication().getCacheDir(), "d/a"), "0123456789");
        File b = write(new File(getApplication().getExternalCacheDir(), "b"), "01234");
        List<String> got = new ArrayList<>();
        for (boolean ext : new boolean[]{true, false}) {
            // needStop is set only on the run that also covers the external cache, so that run
            // counts both files but deletes neither.
            CacheClearRun run = new CacheClearRun(ext).setListener((fin, c, t) -> got.add(fin + " " + c + "/" + t));
            run.setNeedStop(ext);
            run.run();
            assertEquals(!ext, run.isFinish());
        }
        waitFor(() -> got.size() == 3);
        // External too but stopped: counted 15 bytes, deleted none. Not external: 10, and no
        // progress of 10/10 (read as counting) before the finish.
        assertEquals("[false 15/15, false 10/10, true 10/10]", got.toString());
        assertTrue(!a.exists() && b.exists());
    }
}
