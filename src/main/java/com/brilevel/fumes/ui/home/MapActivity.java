/*
 * Shows shops as map markers above a row of device totals. The totals show "--" until deviceChart
 * returns. The map fragment is created in the location-permission callback. Once its helper is
 * ready, the code sets up the map and the marker click, then requests mapData and adds one marker
 * per shop, with a detail snippet and a colour by status. A marker tap opens ShopDetailActivity
 * with the marker's String tag. The two requests are independent, and either may finish first.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.permission.PermGroup;
import cn.syritra.applib.permission.PermTool;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;
import cn.syritra.map.MapFragment;
import cn.syritra.map.MapInitListener;
import cn.syritra.map.MapViewHelper;

import com.brilevel.fumes.bean.DeviceChart;
import com.brilevel.fumes.bean.MapData;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.http.callback.ResultDealCallback;

import java.util.List;
import java.util.Locale;

import online.yyjc.luohe.R;

public class MapActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_total, tv_online, tv_outline, tv_normal, tv_excess;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_map;
    }

    @Override
    protected void init2View() {
        // Placeholders use the same label-newline layout as the values filled in later.
        tv_total.setText("总数\n--");
        tv_online.setText("在线\n--");
        tv_outline.setText("离线\n--");
        tv_normal.setText("正常\n--");
        tv_excess.setText("超标\n--");
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // onResult ignores isSuccess, so the map is created whether or not location was granted.
        PermTool.with(act).request(PermGroup.GROUP_LOCATION).callback(1, new PermSimpleCallBack(act, 1) {
            @Override
            protected void onResult(boolean isSuccess) {
                MapFragment.newInit(getSupportFragmentManager(), R.id.fl, new MapInitListener() {
                    @Override
                    public void onInitHelper(MapViewHelper helper) {
                        helper.initMyIcon(false, true).moveToLastOrLoc(false);
                        // Only String tags open a shop; any other tag, or none, is ignored.
                        helper.setMarkerListener(new MapViewHelper.MarkerClickListener() {
                            @Override
                            public void onMarkerClick(Object tag) {
                                if (tag instanceof String) {
                                    jumpToActivity(ShopDetailActivity.class, (String) tag);
                                }
                            }
                        });
                        HomeHttp.mapData(act, new ResultDealCallback<List<MapData>>(act, false) {
                            @Override
                            public void onSuccess(List<MapData> data) {
                                // Set on every branch below, once per entry, before it is used.
                                int icon;
                                for (MapData mapData : data) {
                                    // Locale.CHINA fixes how the %d counts are formatted, whatever
                                    // the device locale.
                                    String snippet = String.format(Locale.CHINA,
                                            "菜系：%s\n负责人：%s\n类型：%s（%d个灶头）\n设备：%d个超标/共%d个\n更新时间：%s\n地址：%s",
                                            mapData.getCuisineName(), mapData.getName(), mapData.getTypeStr(), mapData.getNum(),
                                            mapData.getExceedNum(), mapData.getSbnum(),
                                            FormatUtils.toDateTime(mapData.getCreateTime()), mapData.getAddress());
                                    // Any exceeding device makes the icon yellow. Otherwise a
                                    // maxOverproof of exactly -1.0F makes it gray, and any other
                                    // value green. For example, exceedNum 0 with maxOverproof
                                    // -1.0F gives gray.
                                    if (mapData.getExceedNum() > 0) {
                                        icon = R.mipmap.p_rest_yellow; // 黄色
                                    } else {
                                        if (mapData.getMaxOverproof() == -1.0F) {
                                            icon = R.mipmap.p_rest_gray; // 灰色
                                        } else {
                                            icon = R.mipmap.p_rest_green; // 绿色
                                        }
                                    }
                                    // Parsing happens inside the try, so one bad coordinate skips
                                    // only that entry's marker and the loop goes on with the rest.
                                    try {
                                        helper.addMark(mapData.getId(),
                                                Double.parseDouble(mapData.getLat()), Double.parseDouble(mapData.getLon()),
                                                "名称：" + mapData.getShopName(), snippet,
                                                icon);
                                    } catch (NumberFormatException | NullPointerException e) {
                                        // A null or non-numeric lat/lon: no marker for this entry.
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        // Uses ResultCallback and calls dealResult directly, so the totals are filled only when it
        // reports success; otherwise the "--" placeholders stay.
        HomeHttp.deviceChart(act, new ResultCallback<DeviceChart>() {
            @Override
            public void onNext(Result<DeviceChart> result) {
                if (dealResult(act, result)) {
                    DeviceChart data = result.getData();
                    // Each label takes its own field of DeviceChart: total b, online b2, offline
                    // b1, normal b4, exceeding b5.
                    tv_total.setText(String.format(Locale.CHINA, "总数\n%d", data.getB()));
                    tv_online.setText(String.format(Locale.CHINA, "在线\n%d", data.getB2()));
                    tv_outline.setText(String.format(Locale.CHINA, "离线\n%d", data.getB1()));
                    tv_normal.setText(String.format(Locale.CHINA, "正常\n%d", data.getB4()));
                    tv_excess.setText(String.format(Locale.CHINA, "超标\n%d", data.getB5()));
                }
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is the only click handled; it closes the map.
        if (v == iv_back) {
            finish();
        }
    }
}
