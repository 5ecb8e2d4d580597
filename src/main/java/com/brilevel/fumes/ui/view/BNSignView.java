/*
 * Draws one month as a 7 by 7 grid: the first row holds weekday labels starting on Sunday, the
 * rows below hold the dates, and signed dates get a filled circle. set and setList only store
 * their input, so notifySetChange must follow them to recompute the first-day offset, the day
 * count and the day-to-record map that onDraw and onTouchEvent read. A tap is mapped back to a day
 * of the month and reported to the listener.
 */
package com.brilevel.fumes.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import cn.syritra.applib.other.DpUtils;

import com.brilevel.fumes.bean.SignInfo;

import java.util.Calendar;
import java.util.List;

/** 签到月历：首行星期，其下按周排列日期，已签到的日期画圆标出 */
public class BNSignView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<SignInfo> infos = new SparseArray<>();
    private List<SignInfo> list;
    private SignClickListener listener;
    /**
     * offset is the first day's column, 0 for Sunday; days is the length of the month.
     */
    private int year, month, offset, days;

    public BNSignView(Context c, AttributeSet a) {
        super(c, a);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DpUtils.with(c).dip2px(14));
    }

    public void listener(SignClickListener l) {
        listener = l;
    }

    public BNSignView setList(List<SignInfo> list) {
        this.list = list;
        return this;
    }

    /** month：1-12 */
    public BNSignView set(int year, int month) {
        this.year = year;
        this.month = month;
        return this;
    }

    public void notifySetChange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear resets all fields so only the date is set, and the 1-12 month is shifted to
        // Calendar's 0-based form.
        c.set(year, month - 1, 1);
        // For a month that starts on Wednesday, DAY_OF_WEEK is 4, so offset is 3.
        offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        infos.clear();
        if (list != null) {
            for (SignInfo info : list) {
                c.setTimeInMillis(info.getSignTime());
                // Only records from the shown year and month are kept, keyed by day of month; a
                // later record for the same day replaces an earlier one.
                if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month)
                    infos.put(c.get(Calendar.DAY_OF_MONTH), info);
            }
        }
        invalidate();
    }

    public SignInfo getSignInfo(int day) {
        return infos.get(day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getYearNow() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getMonthNow() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getDayNow() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because ascent is negative, dy moves the baseline so the text is centred vertically on
        // y.
        float w = getWidth() / 7f, h = getHeight() / 7f, dy = -(paint.ascent() + paint.descent()) / 2;
        boolean now = year == getYearNow() && month == getMonthNow();
        for (int i = 0; i < 7 + days; i++) {
            // Header labels use cells 0 to 6, and dates are shifted by offset. With offset 3, i =
            // 7 is day 1 in cell 10, which is row 1, column 3. The highest cell is at most 6 + 31
            // + 6 = 43, inside the 49 cells.
            int cell = i < 7 ? i : i + offset, day = i - 6;
            float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 0.5f) * h;
            SignInfo info = infos.get(day);
            // For the header labels day is 0 or less, so the i >= 7 test keeps them unmarked.
            boolean signed = i >= 7 && info != null && info.isSigned();
            if (signed) {
                paint.setColor(0xFFF9A825);
                canvas.drawCircle(x, y, Math.min(w, h) * 0.4f, paint);
            }
            paint.setColor(signed ? Color.WHITE : now && day == getDayNow() ? 0xFF1565C0 : 0xFF333333);
            canvas.drawText(i < 7 ? "日一二三四五六".substring(i, i + 1) : String.valueOf(day), x, y + dy, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // This reverses the drawing layout. With offset 3, a tap in row 2, column 0 gives 7 +
            // 0 - 3 + 1 = 5.
            int day = ((int) (e.getY() * 7 / getHeight()) - 1) * 7 + (int) (e.getX() * 7 / getWidth()) - offset + 1;
            listener.onClickSign(this, getSignInfo(day), day > days ? 0 : day);
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the later ACTION_UP
        // reach this view.
        return true;
    }

    public interface SignClickListener {
        void onClickSign(BNSignView sv, SignInfo info, int day);
    }
}
