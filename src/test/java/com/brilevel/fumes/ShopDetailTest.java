/*
 * Robolectric tests for the shop detail screen, the device, fume, task and clear record lists,
 * task dispatch, the hour-minute picker pop and the circle image transform, all run against the
 * seeded server. Static helpers drive widgets as a user would. pick opens a popup list and clicks
 * an item, and pickDate and pickTime fill the date dialog and the time pop. loadMore scrolls to
 * the end and drags upward on the list's parent to fetch a page, and row binds a fresh holder to
 * read one item's text. Tests that read pixels run in native graphics mode so bitmaps keep real
 * colours.
 */
package com.brilevel.fumes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import cn.syritra.applib.img.*;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.ui.*;
import com.brilevel.fumes.ui.home.*;
import com.brilevel.fumes.ui.view.pop.TimeHMPickerPop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.imageio.ImageIO;

import online.yyjc.luohe.R;
import server.FumesServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopDetailTest extends TestBase {
    static View pop() {
        // Returns the content of the popup window shown most recently in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void pick(View v, int i, int n) {
        v.performClick();
        ListView lv = (ListView) pop();
        // The list items may come from the server, so pick waits for exactly n of them before
        // clicking position i.
        waitFor(() -> lv.getCount() == n);
        lv.performItemClick(null, i, 0);
    }

    static void pickDate(View tv, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        tv.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date from time goes straight into the dialog, and the positive button applies it.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickTime(View tv, int h, int m) {
        tv.performClick();
        // In the time pop, the hour and minute pickers sit at indexes 0 and 2 of root child 3, and
        // root child 1 is clicked after both are set.
        ViewGroup root = (ViewGroup) pop(), pickers = (ViewGroup) root.getChildAt(3);
        ((NumberPicker) pickers.getChildAt(0)).setValue(h);
        ((NumberPicker) pickers.getChildAt(2)).setValue(m);
        root.getChildAt(1).performClick();
    }

    static void loadMore(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // An upward drag from y 500 to 300 at x 100, sent to the list's parent rather than the
        // list.
        for (int[] e : new int[][]{{0, 500}, {2, 300}, {1, 300}}) // DOWN, MOVE, UP
            ((View) rv.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
    }

    static String row(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        // View type 1 is used, and its itemView must be a TextView for the cast below.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 1);
        a.bindViewHolder(h, pos);
        return ((TextView) h.itemView).getText().toString();
    }

    static ClickableSpan span(Activity root, int id) {
        CharSequence s = ((TextView) root.findViewById(id)).getText();
        // Only the first clickable span in the text is used.
        return ((Spanned) s).getSpans(0, s.length(), ClickableSpan.class)[0];
    }

    static void count(RecyclerView rv, int n) {
        waitFor(() -> rv.getAdapter().getItemCount() == n);
    }

    static int pixel(Activity a) {
        ImageView iv = a.findViewById(R.id.iv);
        // Images load asynchronously; the returned pixel is the ARGB colour at (0, 0).
        waitFor(() -> iv.getDrawable() != null);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shopDetail() {
        ShopDetailActivity a = open("city", ShopDetailActivity.class, "1");
        waitFor(() -> text(a, R.id.tv_name).length() > 0);
        // The six texts are joined with "|" by text().
        assertEquals("老街川菜馆|陈老板（13900000001）|漯河市生态环境局|3张（点击查看）|川菜|源汇区黄河路1号（导航）",
                text(a, R.id.tv_name, R.id.tv_leader, R.id.tv_office, R.id.tv_license, R.id.tv_cuisine, R.id.tv_address));
        assertEquals(0xFF3A6EA5, pixel(a)); // the seed's shop photo

        // The leader span dials the leader's number.
        span(a, R.id.tv_leader).onClick(null);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());

        // The licence span opens PhotoActivity; each click on the image moves on to the next photo
        // and updates the "i/3" title.
        span(a, R.id.tv_license).onClick(null);
        PhotoActivity p = Robolectric.buildActivity(PhotoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        int[] licences = {0xFFE09A20, 0xFF3C9A4A, 0xFFB83B3B};
        for (int i = 0; i < 3; i++) {
            assertEquals((i + 1) + "/3 " + licences[i], text(p, R.id.tv_title) + " " + pixel(p));
            p.findViewById(R.id.iv).performClick();
        }

        a.findViewById(R.id.tv_msg).performClick();
        toast("发送成功");
        // The message goes to the leader's number, which the server records in sms.
        assertEquals("[13900000001]", server.sms.toString());

        assertTrue(Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(a, ShopDetailActivity.class).putExtra("0", "x")).setup().get().isFinishing());
        toast("数据异常");

        // A shop that isn't there: its photo opens nothing.
        ShopDetailActivity none = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(a, ShopDetailActivity.class).putExtra("0", "99")).setup().get();
        none.findViewById(R.id.iv).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void deviceState() {
        RecyclerView rv = open("city", DeviceStateActivity.class, "2").findViewById(R.id.rv);
        count(rv, 1);
        assertTrue(row(rv, 0).startsWith("MN003  超标  3.10 mg/m³\n"));
    }

    @Test
    public void fumeRecords() {
        // Fifteen readings one minute apart, 10:00 to 10:14 on one day.
        long t0 = Timestamp.valueOf("2020-01-02 10:00:00").getTime();
        for (int i = 0; i < 15; i++) {
            FumesServer.Reading r = new FumesServer.Reading();
            r.mn = "MN002";
            r.value = 1.5;
            r.time = t0 + i * 60000L;
            server.readings.add(r);
        }
        FumeRecordActivity a = open("city", FumeRecordActivity.class, "1");
        RecyclerView rv = a.findViewById(R.id.rv);
        loadMore(rv);
        // Loading before the filters are filled only toasts.
        toast("请先填充数据");

        // Position 0 of this list is the filter header, whose first four children are the filter
        // fields.
        ViewGroup h = (ViewGroup) rv.getChildAt(0);
        pick(h.getChildAt(0), 1, 2);
        pickDate(h.getChildAt(1), t0);
        pickTime(h.getChildAt(2), 10, 0);
        // The range 10:00 to 10:12 matches 13 readings, and the first page shows 10 of them after
        // the header (11), newest first.
        pickTime(h.getChildAt(3), 10, 12);
        loadMore(rv);
        count(rv, 11);
        assertEquals("MN002  正常  1.50 mg/m³\n2020-01-02 10:12:00", row(rv, 1));
        loadMore(rv);
        // The second page adds the last 3 (14), ending with 10:00.
        count(rv, 14);
        assertTrue(row(rv, 13).endsWith("10:00:00"));
    }

    @Test
    public void taskRecords() {
        TaskRecordActivity a = open("city", TaskRecordActivity.class, "1");
        RecyclerView rv = a.findViewById(R.id.rv);
        ViewGroup h = (ViewGroup) rv.getChildAt(0);
        // Both dates are the day of the second seeded task, so the range covers just that day.
        long day = server.tasks.get(1).time;
        pickDate(h.getChildAt(0), day);
        pickDate(h.getChildAt(1), day);
        loadMore(rv);
        // Two items: the header and one task.
        count(rv, 2);
        assertTrue(row(rv, 1).contains("未完成\n赵主管 → 张巡查：例行巡查"));

        rv.getChildAt(1).performClick();
        ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        // Clicking the task starts TaskFormActivity for result with request code 101, passing the
        // task as JSON in extra "0".
        assertEquals(TaskFormActivity.class.getName() + 101, f.intent.getComponent().getClassName() + f.requestCode);
        assertTrue(f.intent.getStringExtra("0").contains("\"id\":\"2\""));
        // Faking a 101 result for id "2" makes the row show the completed state without a reload.
        a.onActivityResult(101, 101, new Intent().putExtra("0", "2"));
        assertTrue(row(rv, 1).contains("已完成"));
    }

    @Test
    public void clearRecords() {
        // The login comes first because the HTTP call below is made with no screen open.
        login("city", "123456");
        boolean[] done = {false};
        ShopHttp.addClear(null, "1", "MN002", "2020-01-02 10:00:00", "新清洗公司", "13700000009", "合格", null, null,
                new ResultCallback<String>() {
                    @Override
                    public void onNext(Result<String> result) {
                        done[0] = result.getCode() == 200;
                    }
                });
        // done turns true only when the server answers code 200.
        waitFor(() -> done[0]);
        RecyclerView rv = open("city", ClearRecordActivity.class, "1").findViewById(R.id.rv);
        count(rv, 3);
        assertTrue(row(rv, 0).contains("MN001\n漯河清洗服务公司"));
        // The record just added is the third and last; in this list position 0 is already a
        // record.
        assertEquals("2020-01-02 10:00:00  MN002\n新清洗公司  13700000009  合格", row(rv, 2));
    }

    @Test
    public void dispatch() {
        // The "agency" role opens shop 3, whose detail screen has a deal action.
        ShopDetailActivity d = open("agency", ShopDetailActivity.class, "3");
        waitFor(() -> text(d, R.id.tv_name).length() > 0);
        d.findViewById(R.id.tv_deal).performClick();
        DispatchTaskActivity a = Robolectric.buildActivity(DispatchTaskActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.bt).performClick();
        // Submitting before a staff member is chosen only toasts.
        toast("请先选择数据");
        pick(a.findViewById(R.id.tv_staff), 1, 2);
        // The shop comes prefilled from the detail screen; the staff member is the second of two.
        assertEquals("人民食堂|李巡查", text(a, R.id.tv_rest, R.id.tv_staff));
        a.findViewById(R.id.bt).performClick();
        toast("指派成功");
        assertTrue(a.isFinishing());

        FumesServer.Task t = server.tasks.get(4);
        // The new task, index 4 on the server, links shop 3, user 5 and sender 2.
        assertEquals("3 5 2", t.shopId + " " + t.userId + " " + t.fromId);

        a = Robolectric.setupActivity(DispatchTaskActivity.class);
        // Opened with no extras, the shop field becomes a pick list of all 4 shops.
        pick(a.findViewById(R.id.tv_rest), 1, 4);
        assertEquals("黄河烧烤", text(a, R.id.tv_rest));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rulesTimePopAndCircleImage() throws Exception {
        TimeHMPickerPop pop = new TimeHMPickerPop(Robolectric.setupActivity(LoginActivity.class), true);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        pop.bindTextView(tv);
        // Binding a TextView fills it with 00:00 at once.
        assertEquals("00:00", tv.getText().toString());
        pickTime(tv, 9, 5);
        // The hour and minute are zero-padded both in the bound view and in getTimeHMStr.
        assertEquals("09:05|09:05", tv.getText() + "|" + pop.getTimeHMStr());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all zero pixels, so this is a black 40 by 20 PNG.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        server.imgs.add(png.toByteArray());
        ImageView iv = new ImageView(tv.getContext());
        // The image's number in the URL is its 1-based position in imgs.
        ImgUtils.build(iv.getContext()).load(server.base() + "/api/img/" + server.imgs.size()).addTransform(Transform.CIRCLE, 0).into(iv);
        waitFor(() -> iv.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The circle crop takes the shorter side (20 by 20), leaves the corner transparent (0) and
        // keeps the centre opaque black.
        assertEquals("20x20 0 " + 0xFF000000, b.getWidth() + "x" + b.getHeight() + " " + b.getPixel(0, 0) + " " + b.getPixel(10, 10));
    }
}
