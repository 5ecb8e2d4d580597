/*
 * Robolectric tests for the home dashboard and its shop and task tabs, run against FumesServer.
 * Each test logs in, builds the screen under test, and compares what it shows with what the same
 * HTTP calls return directly or with the server's own task data. The helpers fetch expected lists,
 * find a tab's list once it has rows, and check which activity a tap started.
 */
package com.brilevel.fumes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.syritra.applib.other.JsonUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.ShopChart;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.bean.ShopValInfo;
import com.brilevel.fumes.bean.Statistic;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.ui.home.DispatchTaskActivity;
import com.brilevel.fumes.ui.home.HomeActivity;
import com.brilevel.fumes.ui.home.ShopDetailActivity;
import com.brilevel.fumes.ui.home.ShopValListActivity;
import com.brilevel.fumes.ui.home.TaskFormActivity;
import com.brilevel.fumes.ui.home.frag.ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import online.yyjc.luohe.R;
import server.FumesServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends TestBase {
    /**
     * Fetches page 0 at location 0,0; as in ShopFragment, state 1 is normal and 2 is exceeding.
     */
    static List<ShopInfo> shops(int state, int rows) {
        Got<List<ShopInfo>> g = new Got<List<ShopInfo>>() {};
        ShopHttp.shops(null, 0, rows, state, 0, 0, g);
        return g.get();
    }

    static ShopValListActivity valList(String type) {
        // The type is passed under extra key 0, so a null type gives a null extra.
        return Robolectric.buildActivity(ShopValListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopValListActivity.class).putExtra("0", type)).setup().get();
    }

    static HomeActivity home(String name) {
        return Robolectric.buildActivity(HomeActivity.class, login(name, "123456")).setup().get();
    }

    static RecyclerView list(HomeActivity a, int tab) {
        // Idling the main looper runs pending fragment work, then the tab's fragment is found by
        // the string of its radio button id.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.getSupportFragmentManager().findFragmentByTag("" + tab).getView().findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    static List<?> rows(RecyclerView rv) {
        return ((TextAdapter<?>) rv.getAdapter()).getList();
    }

    static String json(Object o) {
        return JsonUtils.toJson(o);
    }

    static Intent started(Activity a, Class<?> cls) {
        // Takes the next started intent and checks its target class, so each call uses up one
        // start.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static void assertTasks(FumesServer s, RecyclerView rv, String userId, boolean finish) {
        // Sets ignore order, so only which task ids appear is compared; a null userId matches
        // every owner.
        Set<String> want = new TreeSet<>(), got = new TreeSet<>();
        for (FumesServer.Task t : s.tasks) if ((userId == null || userId.equals(t.userId)) && t.finish == finish) want.add(t.id);
        for (Object t : rows(rv)) got.add(((TaskBean) t).getId());
        assertEquals(want, got);
    }

    @Test
    public void homeShowsServerCountsAndJumps() {
        HomeActivity a = home("city");
        Got<ShopChart> c = new Got<ShopChart>() {};
        Got<Statistic> s = new Got<Statistic>() {};
        HomeHttp.shopChart(null, c);
        HomeHttp.statistics(null, s);
        int[] ids = {R.id.tv_total, R.id.tv_normal, R.id.tv_exceeding, R.id.tv_task, R.id.tv_open, R.id.tv_done,
                R.id.tv_new, R.id.tv_day1, R.id.tv_day7, R.id.tv_day30};
        int[] want = {c.get().getTotal(), c.get().getNormal(), c.get().getExceeding(), s.get().getTaskNum(), s.get().getOpenNum(),
                s.get().getDoneNum(), s.get().getNewNum(), s.get().getDay1(), s.get().getDay7(), s.get().getDay30()};
        for (int i = 0; i < ids.length; i++) {
            TextView tv = a.findViewById(ids[i]);
            // Each tile fills when its own request returns, so the test waits on each view
            // separately.
            waitFor(() -> tv.length() > 0);
            assertTrue(tv.getText().toString().endsWith("\n" + want[i]));
        }
        a.findViewById(R.id.tv_day7).performClick();
        assertEquals(ShopValListActivity.TYPE_DAY7, started(a, ShopValListActivity.class).getStringExtra("0"));

        // Tapping a shop tile should switch to the shop tab, whose list must equal the first 10
        // exceeding shops.
        a.findViewById(R.id.tv_exceeding).performClick();
        List<ShopInfo> ex = shops(2, 10);
        assertFalse(ex.isEmpty());
        assertEquals(json(ex), json(rows(list(a, R.id.rb_shop))));

        // After returning home, tv_done should bring up the task tab with finished tasks only.
        a.findViewById(R.id.rb_home).performClick();
        a.findViewById(R.id.tv_done).performClick();
        RecyclerView rv = list(a, R.id.rb_task);
        assertTasks(server, rv, null, true);
        ((View) rv.getParent().getParent()).findViewById(R.id.tv_dispatch).performClick();
        // The city user sees the dispatch button, and tapping it starts DispatchTaskActivity with
        // no extras.
        assertNull(started(a, DispatchTaskActivity.class).getExtras());
    }

    @Test
    public void shopTabPagesSwitchesAndOpensDetail() {
        // Nine extra shops force a second page: 12 shops in all, with 10 on the first page.
        for (int i = 0; i < 9; i++) {
            FumesServer.Shop s = new FumesServer.Shop();
            s.id = s.shopName = "n" + i;
            server.shops.add(s);
        }
        HomeActivity a = home("city");
        a.findViewById(R.id.rb_shop).performClick();
        List<ShopInfo> all = shops(1, 20);
        assertEquals(12, all.size());
        RecyclerView rv = list(a, R.id.rb_shop);
        assertEquals(json(all.subList(0, 10)), json(rows(rv)));

        // The list must reach its end before the drag counts as load-more.
        rv.scrollToPosition(9);
        waitFor(() -> !rv.canScrollVertically(1));
        View srl = (View) rv.getParent();
        // A drag from y 500 up to y 300 past the end of the list triggers load-more.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}})
            srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        waitFor(() -> rows(rv).size() == 12);
        assertEquals(json(all), json(rows(rv)));

        List<ShopInfo> ex = shops(2, 10);
        ((ShopFragment) a.getSupportFragmentManager().findFragmentByTag("" + R.id.rb_shop)).switchFrag(true);
        // After switchFrag(true), both the adapter rows and the drawn rows must match the
        // exceeding list before the tap.
        waitFor(() -> rows(rv).size() == ex.size() && rv.getChildCount() == ex.size());
        assertEquals(json(ex), json(rows(rv)));
        rv.getChildAt(0).performClick();
        // The detail screen receives the tapped shop's id.
        assertEquals(ex.get(0).getId(), started(a, ShopDetailActivity.class).getStringExtra("0"));
    }

    @Test
    public void taskTabListsInspectorsOpenTasks() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, login("xc", "123456")).setup();
        HomeActivity a = c.get();
        a.findViewById(R.id.rb_task).performClick();
        RecyclerView rv = list(a, R.id.rb_task);
        // User xc sees only the unfinished tasks of user id 4, and no dispatch button.
        assertTasks(server, rv, "4", false);
        assertEquals(View.GONE, ((View) rv.getParent().getParent()).findViewById(R.id.tv_dispatch).getVisibility());
        rv.getChildAt(0).performClick();
        assertEquals(json(rows(rv).get(0)), started(a, TaskFormActivity.class).getStringExtra("0"));

        // Recreated, the restored tabs are reused: two in the frame, and only the task tab shows.
        int all = 0, shown = 0;
        for (Fragment f : c.recreate().get().getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.fl) {
                all++;
                if (f.isVisible()) shown++;
            }
        assertEquals("2 1 true", all + " " + shown + " " + c.get().getSupportFragmentManager().findFragmentByTag("" + R.id.rb_task).isVisible());
    }

    @Test
    public void shopValListShowsServerLists() {
        login("city", "123456");
        for (String type : new String[]{ShopValListActivity.TYPE_NEW, ShopValListActivity.TYPE_DAY7}) {
            Got<List<ShopValInfo>> g = new Got<List<ShopValInfo>>() {};
            // TYPE_NEW is checked against shopsNew and the day type against shopsNear.
            if (type.equals(ShopValListActivity.TYPE_NEW)) ShopHttp.shopsNew(null, 0, 10, g);
            else ShopHttp.shopsNear(null, 0, 10, type, g);
            assertFalse(g.get().isEmpty());
            RecyclerView rv = valList(type).findViewById(R.id.rv);
            waitFor(() -> !rows(rv).isEmpty());
            assertEquals(json(g.get()), json(rows(rv)));
        }
        // An unknown type and a missing type both lead to the error title.
        for (String type : new String[]{"9", null}) {
            assertEquals("数据异常", text(valList(type), R.id.tv_title));
        }
    }
}
