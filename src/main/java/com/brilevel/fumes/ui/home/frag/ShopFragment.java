/*
 * Lists shops near the device. It fixes the location once, then pages shops through ShopHttp with
 * that position, and each row opens the shop's detail screen by id.
 */
package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.home.ShopDetailActivity;

/** 商户页：正常或超标（state 为true）商户，离当前位置近的在前 */
public class ShopFragment extends ListFragment<ShopInfo> {
    /**
     * These stay 0 until the location callback runs.
     */
    private double lat, lon;

    public ShopFragment() {
        super(new TextAdapter<ShopInfo>() {
            @Override
            protected CharSequence text(ShopInfo s) {
                return s.getShopName() + "\n" + s.getAddress();
            }

            @Override
            protected void onClick(BaseActivity act, ShopInfo s) {
                // The test reads the shop id back as the started intent's extra under key 0.
                act.jumpToActivity(ShopDetailActivity.class, s.getId());
            }
        });
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // 定位一次后加载（失败时为0,0）
        new MapLocHelper(act, true).start(new LocCallback() {
            @Override
            public void onGetLocation(boolean success, double lat, double lon, String address) {
                ShopFragment.this.lat = lat;
                ShopFragment.this.lon = lon;
                // The first page is requested only here, once a location result has arrived.
                load(0, TypeSRL.REFRESH);
            }
        });
    }

    @Override
    protected void load(int page, TypeSRL type) {
        // State true asks for status 2 and false for 1. The empty braces make an anonymous
        // subclass, so ShopInfo stays in its signature as the callback's type argument.
        ShopHttp.shops(act, page, 10, state ? 2 : 1, lat, lon,
                new ResultDealCallbackList<ShopInfo>(srl, type) {
                }.set(adapter.getList(), adapter));
    }
}
