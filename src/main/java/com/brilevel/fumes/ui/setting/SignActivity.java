/*
 * Shows a month of sign-in records on a calendar view and lets the user sign in for today using
 * the current location. A Calendar field holds the shown month and the selected day. The month
 * arrows shift it and reload that month's records from the server, and tapping a calendar day
 * updates the details text. Signing needs both a tap and a location fix, and whichever comes
 * second sends the request, guarded by the isSigning flag. A successful sign reloads the month so
 * the button and the details show the new record.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.SignInfo;
import com.brilevel.fumes.http.SignHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.ui.view.BNSignView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import online.yyjc.luohe.R;

/**
 * 签到界面
 */

public class SignActivity extends BaseActivity implements View.OnClickListener, BNSignView.SignClickListener {

    private TextView tv_today, tv_month, tv_info_title, tv_info, tv_title, tv_sign;
    private ImageView iv_back, iv_left, iv_right;
    private BNSignView sv;

    /**
     * Set by the sign button and cleared once a request is sent or the location fix fails, so one
     * tap produces at most one sign request.
     */
    private boolean isSigning;
    /**
     * Holds the month being shown and the selected day; getYear, getMonth, getDay and getMaxDay
     * all read it.
     */
    private Calendar cal;

    /**
     * These hold the last successful location fix; address stays null until then, and dealNetSign
     * treats an empty address as no fix yet.
     */
    private double lat, lon;
    private String address;


    @Override
    protected int init1LayoutId() {
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_sign;
    }

    @Override
    protected void init2View() {
        // The title gets a top margin equal to the status bar height so it is not drawn under the
        // status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        params.topMargin = DpUtils.with(act).getStateBarHeight();
        tv_title.setLayoutParams(params);
    }

    @Override
    protected void init3Data(Bundle state) {
        String today = FormatUtils.toDate(System.currentTimeMillis());
        tv_today.setText(today);
        tv_info_title.setText(String.format(Locale.CHINA, "%s 签到信息", today));
        // Starts at the current date, so the first load is this month with today selected.
        cal = Calendar.getInstance();

        dealNetGetData();

        // Only a successful fix stores the coordinates. If the button is tapped first, the request
        // waits for this callback, and the loading dialog stays up until then. A failed fix ends
        // a waiting sign.
        new MapLocHelper(act, false).start(new LocCallback() {
            @Override
            public void onGetLocation(boolean success, double lat, double lng, String address) {
                if (success) {
                    SignActivity.this.lat = lat;
                    SignActivity.this.lon = lng;
                    SignActivity.this.address = address;
                    dealNetSign();
                } else if (isSigning) {
                    isSigning = false;
                    dismissLoadingDialog();
                    ToastUtils.show("定位失败，无法签到");
                }
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        sv.listener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == iv_left) {
            // Calendar.add keeps the day inside the new month, e.g. day 31 moving back from March
            // becomes the last day of February, so the selected day stays valid.
            cal.add(Calendar.MONTH, -1);
            dealNetGetData();
        } else if (v == iv_right) {
            cal.add(Calendar.MONTH, 1);
            dealNetGetData();
        } else if (v == tv_sign) {
            // The dialog stays up until the sign response or a failed location fix ends it;
            // dealNetSign returns at once while no address is known.
            showLoadingDialog();
            isSigning = true;
            dealNetSign();
        }
    }

    @Override
    public void onClickSign(BNSignView sv, SignInfo info, int day) {
        // Non-positive days are ignored; a valid day is stored in cal so a later reload of this
        // month shows details for the same day.
        if (day <= 0) return;
        cal.set(Calendar.DATE, day);
        dealTvInfo(sv.getYear(), sv.getMonth(), day, info);
    }


    //-------------------- internal method --------------------//

    private void dealTvInfo(int year, int month, int day, SignInfo info) {
        tv_info_title.setText(String.format(Locale.CHINA, "%s 签到信息", to(year, month, day)));
        if (info == null) {
            tv_info.setText(String.format(Locale.CHINA, "签到状态：%s\n签到时间：%s\n签到地点：%s", "未签到", "--", "--"));
        } else {
            tv_info.setText(String.format(Locale.CHINA, "签到状态：%s\n签到时间：%s\n签到地点：%s", "已签到", FormatUtils.toDate(info.getSignTime()), info.getSignAddress()));
        }
    }

    private synchronized void dealNetSign() {
        // Runs only when a tap is pending and a fix exists; clearing the flag before the call
        // means the other trigger, or a repeated fix, cannot send a second request.
        if (!isSigning || TextUtils.isEmpty(address)) return;
        isSigning = false;
        SignHttp.sign(act, lon, lat, address, new ResultCallback<SignInfo>() {
            @Override
            public void onNext(Result<SignInfo> result) {
                if (dealResult(act, result)) {
                    // On success the button is disabled and the month is reloaded so the calendar
                    // shows today's new record.
                    tv_sign.setText("已签到");
                    tv_sign.setEnabled(false);
                    dealNetGetData();
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        });
    }

    private void dealNetGetData() {
        // Year and month are captured here so the response is applied to the month that was
        // requested, even if cal has moved since.
        final int year = getYear();
        final int month = getMonth();
        String start = to(year, month, 1);
        // The range covers the whole month, e.g. a 29-day February runs from -02-01 to -02-29.
        String end = to(year, month, getMaxDay());
        SignHttp.infos(act, start, end, new ResultCallback<List<SignInfo>>(act) {
            @Override
            public void onNext(Result<List<SignInfo>> result) {
                if (dealResult(act, result)) {
                    sv.setList(result.getData()).set(year, month).notifySetChange();
                    tv_month.setText(String.format(Locale.CHINA, "%04d-%02d", year, month));
                    // Details follow the day held in cal, which is today at start or the last
                    // tapped day.
                    int day = getDay();
                    dealTvInfo(year, month, day, sv.getSignInfo(day));

                    // The button state is only changed when the shown month is the current one, so
                    // browsing other months leaves it as it was.
                    if (year == sv.getYearNow() && month == sv.getMonthNow()) {
                        SignInfo info = sv.getSignInfo(sv.getDayNow());
                        if (info != null && info.isSigned()) {
                            tv_sign.setText("已签到");
                            tv_sign.setEnabled(false);
                        } else {
                            tv_sign.setEnabled(true);
                            tv_sign.setText("立即签到");
                        }
                    }

                }
            }
        });
    }


    private String to(int year, int month, int day) {
        // Pads to a four-digit year and two-digit month and day, so month 3 and day 5 become 03
        // and 05.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    private int getYear() {
        return cal.get(Calendar.YEAR);
    }

    private int getMonth() {
        // Calendar months are zero-based, so 1 is added to get 1 to 12 for the label and the
        // server range.
        return cal.get(Calendar.MONTH) + 1;
    }

    private int getDay() {
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    private int getMaxDay() {
        // Gives the real length of cal's month, 28 to 31, with leap years taken into account.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

}
