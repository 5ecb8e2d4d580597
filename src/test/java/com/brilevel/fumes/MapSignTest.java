/*
 * Robolectric tests for the map screen's counts and markers, the inspector's location uploads,
 * route planning through MapLocHelper, daily sign-in, and MapLocHelper's callbacks. Fixes come
 * from locate, which hands a GPS location to the shadow LocationManager. idle advances the main
 * looper clock, sleeps so network threads can answer, and then runs what they posted. The nested
 * Geo shadow is enabled only for the sign-in test through @Config and gives one fixed address for
 * any coordinates. tap turns a day of the month into a touch on BNSignView's 7 by 7 grid.
 */
package com.brilevel.fumes;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.syritra.map.MapLocHelper;

import com.amap.api.maps.model.Marker;
import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.LoginActivity;
import com.brilevel.fumes.ui.home.MapActivity;
import com.brilevel.fumes.ui.home.ShopDetailActivity;
import com.brilevel.fumes.ui.setting.SignActivity;
import com.brilevel.fumes.ui.view.BNSignView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import online.yyjc.luohe.R;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapSignTest extends TestBase {
    /** Geocoder with an address for every place (Robolectric's keeps its list per instance). */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "源汇区黄河路1号");
            return Collections.singletonList(a);
        }
    }

    static void locate(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The fix carries the current wall-clock time.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).simulateLocation(l);
    }

    /**
     * idleFor runs every delayed task due within the given seconds, the 300 ms sleep lets worker
     * threads deliver, and the last idle runs what they posted.
     */
    static void idle(int seconds) throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(seconds, SECONDS);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void mapShowsCountsAndShopMarkers() throws Exception {
        MapActivity act = open("city", MapActivity.class);
        // The first child of fl is the map view, and its children are the marker image views, one
        // per shop.
        ViewGroup map = (ViewGroup) ((ViewGroup) act.findViewById(R.id.fl)).getChildAt(0);
        // Both the marker count and the excess count arrive asynchronously, so the test waits for
        // both before it reads any text.
        waitFor(() -> map.getChildCount() == 4 && text(act, R.id.tv_excess).equals("超标\n1"));
        assertEquals("总数\n4|在线\n3|离线\n1|正常\n2", text(act, R.id.tv_total) + "|" + text(act, R.id.tv_online)
                + "|" + text(act, R.id.tv_outline) + "|" + text(act, R.id.tv_normal));
        // Expected icon per marker, in the order of server.shops.
        int[] icons = {R.mipmap.p_rest_green, R.mipmap.p_rest_yellow, R.mipmap.p_rest_green, R.mipmap.p_rest_gray};
        for (int i = 0; i < 4; i++) {
            ImageView iv = (ImageView) map.getChildAt(i);
            Marker m = (Marker) iv.getTag();
            // Each marker carries its shop id as a string (1 to 4) and the position of the shop at
            // the same index.
            assertEquals(String.valueOf(i + 1), m.getObject());
            assertEquals(server.shops.get(i).lat, m.getPosition().latitude, 1e-9);
            assertEquals(icons[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
        Marker m = (Marker) map.getChildAt(1).getTag();
        assertEquals("名称：黄河烧烤", m.getTitle());
        assertTrue(m.getSnippet().contains("设备：1个超标/共1个"));
        // Clicking the second marker opens that shop's detail screen with id "2" as extra "0".
        map.getChildAt(1).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("0"));

        // A shop without a position gets no marker; the shops after it still do.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/api/", ex -> {
            // Shop 8 has an empty lat, while shop 9 has a full position.
            byte[] b = "{code:200,data:[{id:'8',lat:''},{id:'9',lat:'33.5',lon:'114'}]}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        // The screen opened next must use this address, because the only marker expected is the
        // fake's shop 9.
        System.setProperty("fumes.server", "http://127.0.0.1:" + fake.getAddress().getPort());
        MapActivity b = Robolectric.setupActivity(MapActivity.class);
        ViewGroup marks = (ViewGroup) ((ViewGroup) b.findViewById(R.id.fl)).getChildAt(0);
        waitFor(() -> marks.getChildCount() == 1);
        fake.stop(0);
        // The empty-position shop is skipped and the one after it is still marked.
        assertEquals("9", ((Marker) marks.getChildAt(0).getTag()).getObject());
    }

    @Test
    public void inspectorServiceSendsEachFixUntilStopped() throws Exception {
        login("xc", "123456");
        ServiceController<LocService> sc = Robolectric.buildService(LocService.class).create();
        // idle(0) runs pending tasks without moving the clock; with no fix yet nothing reaches the
        // server.
        idle(0);
        assertTrue(server.places.isEmpty());
        locate(33.6, 114.1);
        // Thirty seconds of looper time let the service send the first fix, which the server
        // stores under key "4".
        shadowOf(getMainLooper()).idleFor(30, SECONDS);
        waitFor(() -> server.places.containsKey("4"));
        assertEquals(114.1, server.places.get("4").lon, 1e-9);
        sc.destroy();
        locate(33.7, 114.2);
        idle(60);
        // After destroy, a new fix and sixty seconds change nothing: the stored latitude is still
        // the first fix's 33.6.
        assertEquals(33.6, server.places.get("4").lat, 1e-9);
    }

    @Test
    public void naviStartsRoutePlanFromFix() {
        LoginActivity host = Robolectric.setupActivity(LoginActivity.class);
        locate(33.5, 114.0);
        // The start point comes from the simulated fix and the destination from the arguments.
        MapLocHelper loc = new MapLocHelper(host, true).startForNavi(host, 33.581, 114.012, "老街川菜馆");
        shadowOf(getMainLooper()).idle();
        Intent i = shadowOf(host).getNextStartedActivity();
        Uri uri = i.getData();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Coordinates are written with six decimals, so 33.5 becomes 33.500000 and 114.012 becomes
        // 114.012000.
        assertEquals("amapuri|33.500000|114.012000|老街川菜馆", uri.getScheme() + "|" + uri.getQueryParameter("slat")
                + "|" + uri.getQueryParameter("dlon") + "|" + uri.getQueryParameter("dname"));
        // With checkActivities on, starting an intent that no activity resolves throws, which
        // sends the second call to its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        loc.startForNavi(host, 0, 0, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("未安装高德地图，无法导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = Geo.class)
    public void signInMarksTodayOnceAndBrowsesMonths() throws InterruptedException {
        SignActivity a = open("xc", SignActivity.class);
        // Before any fix, the sign click fails with a toast, and the loading dialog must not be
        // left showing.
        a.findViewById(R.id.tv_sign).performClick(); // no fix yet
        idle(2);
        toast("定位失败，无法签到");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        locate(33.58, 114.01);
        idle(2);
        // A second screen opened after the fix is kept for the duplicate-sign check further down.
        SignActivity b = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_sign).equals("立即签到") && text(b, R.id.tv_sign).equals("立即签到"));
        Calendar c = Calendar.getInstance();
        // The month label shows the current year and two-digit month, such as 2020-01.
        assertEquals(String.format("%tY-%<tm", c), text(a, R.id.tv_month));
        BNSignView sv = a.findViewById(R.id.sv);
        int today = sv.getDayNow();
        a.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> text(a, R.id.tv_sign).equals("已签到") && sv.getSignInfo(today) != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("源汇区黄河路1号", server.signs.get(0).address);
        // A day other than today is tapped (2 when today is the 1st, else 1), and it must show as
        // not signed.
        tap(sv, today == 1 ? 2 : 1);
        assertTrue(text(a, R.id.tv_info).startsWith("签到状态：未签到"));
        tap(sv, today);
        assertTrue(text(a, R.id.tv_info).endsWith("已签到\n签到时间：" + String.format("%tF", c) + "\n签到地点：源汇区黄河路1号"));
        // The second screen's click is refused with a toast and sends no new sign, so the server
        // still holds one.
        b.findViewById(R.id.tv_sign).performClick();
        toast("今日已签到");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.signs.size());
        a.findViewById(R.id.iv_left).performClick();
        c.add(Calendar.MONTH, -1);
        // The left arrow moves the calendar back one month; the label updates asynchronously.
        waitFor(() -> text(a, R.id.tv_month).equals(String.format("%tY-%<tm", c)));
    }

    /**
     * Maps a day to a cell of the 7 by 7 grid: cell = 5 + weekday of the 1st + day, with Sunday as
     * 1. A month starting on Sunday puts day 1 in cell 7 (row 1, column 0); a month starting on
     * Saturday puts day 31 in cell 43 (row 6, column 1), so row 0 is never hit.
     */
    static void tap(BNSignView sv, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int cell = 5 + c.get(Calendar.DAY_OF_WEEK) + day;
        float w = sv.getWidth() / 7f, h = sv.getHeight() / 7f;
        // A single ACTION_UP at the centre of that cell stands for the tap.
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (cell % 7 + .5f) * w, (cell / 7 + .5f) * h, 0));
    }

    @Test
    public void locHelperDeliversFixOrFailureUntilHostDestroyed() {
        ActivityController<LoginActivity> host = Robolectric.buildActivity(LoginActivity.class).setup();
        List<String> got = new ArrayList<>();
        // With the false flag, each result is appended to got as "ok,lat,lon,address".
        new MapLocHelper(host.get(), false).start((ok, lat, lon, address) -> got.add(ok + "," + lat + "," + lon + "," + address));
        shadowOf(getMainLooper()).idle();
        // Without a fix, the first delivery is a failure with zero coordinates and a null address.
        assertEquals("[false,0.0,0.0,null]", got.toString());
        locate(33.5, 114.0);
        shadowOf(getMainLooper()).idleFor(2, SECONDS);
        // Once a fix exists, a success with its coordinates is delivered within two seconds; the
        // address stays null.
        assertEquals("true,33.5,114.0,null", got.get(1));
        host.destroy();
        shadowOf(getMainLooper()).idleFor(10, SECONDS);
        // After the host is destroyed, ten more seconds bring no further deliveries.
        assertEquals(2, got.size());
    }
}
