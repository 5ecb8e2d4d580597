/*
 * Shows the fume records of one shop, whose id arrives as intent data 0; without it the screen
 * shows a toast and closes. The shop's device list is loaded once through deviceAll and handed to
 * the adapter as its header data. Records are fetched only by pulling up to load more, in pages of
 * 10. Each page uses the time range and device mn held by the adapter's pick holder. Both lists
 * are shared with the adapter by reference, so callbacks add to them in place.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.PageUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.adapter.FumeRecordAdapter;
import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.luohe.R;

public class FumeRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private SmartRefreshLayout srl;
    private RecyclerView rv;

    private String shopId;
    /**
     * Given to the adapter when it is built, so they are filled in place and never reassigned.
     */
    private List<DeviceState> listFumes;
    private List<DeviceInfo> listDevices;
    private FumeRecordAdapter adapter;

    public static void startJump(BaseActivity act, String shopId) {
        act.jumpToActivity(FumeRecordActivity.class, shopId);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        tv_title.setText("油烟记录");
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        rv.setLayoutManager(layoutManager);
    }

    @Override
    protected void init3Data(Bundle bundle) {
        shopId = getDataFromIntent(0);
        if (!TextUtils.isEmpty(shopId)) {
            listFumes = new ArrayList<>();
            listDevices = new ArrayList<>();
            adapter = new FumeRecordAdapter(listFumes, listDevices, shopId);
            rv.setAdapter(adapter);
            ShopHttp.deviceAll(act, shopId, new ResultDealCallback<List<DeviceInfo>>(act, true) {
                @Override
                public void onSuccess(List<DeviceInfo> data) {
                    // Devices are appended and the header is refreshed; records stay empty until
                    // the first load-more.
                    listDevices.addAll(data);
                    adapter.notifyHeaderListChange();
                }
            });
            // Refresh is off, so load-more is the only way to fetch records.
            srl.setEnableRefresh(false);
            srl.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    FumeRecordAdapter.FumeHolder pickHolder = adapter.getPickHolder();
                    // With no pick holder there is no time range or device to query, so the load
                    // ends as failed and nothing is requested.
                    if (pickHolder == null) {
                        ToastUtils.show("请先填充数据");
                        srl.finishLoadMore(false);
                        return;
                    }
                    // The offset comes from PageUtils.next, based on how many records are already
                    // held and the page size 10. That size must match the 10 passed to fumes.
                    int start = PageUtils.next(listFumes.size(), 10);
                    String startStr = pickHolder.getStartStr();
                    String endStr = pickHolder.getEndStr();
                    // The callback is bound to srl as a load-more and, through set, to listFumes
                    // and the adapter that displays them.
                    ShopHttp.fumes(act, start, 10, startStr, endStr, shopId, pickHolder.getMn(), -1, new ResultDealCallbackList<DeviceState>(srl, TypeSRL.LOAD_MORD) {
                    }.set(listFumes, adapter));
                }
            });
        } else {
            // No shop id means there is nothing to show, so the screen closes right away.
            ToastUtils.show("数据失效，请重试");
            finish();
        }
    }

    @Override
    protected void init4Listener() {
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }

}
