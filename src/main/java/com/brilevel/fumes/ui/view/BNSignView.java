package com.brilevel.fumes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brilevel.fumes.bean.SignInfo;

import java.util.List;

public class BNSignView extends View {
    public BNSignView(Context c, AttributeSet a) { super(c, a); }
    public void listener(SignClickListener l) { }
    public BNSignView setList(List<SignInfo> list) { return this; }
    public BNSignView set(int year, int month) { return this; }
    public void notifySetChange() { }
    public SignInfo getSignInfo(int day) { return null; }
    public int getYear() { return 0; }
    public int getMonth() { return 0; }
    public int getYearNow() { return 0; }
    public int getMonthNow() { return 0; }
    public int getDayNow() { return 0; }

    public interface SignClickListener {
        void onClickSign(BNSignView sv, SignInfo info, int day);
    }
}
