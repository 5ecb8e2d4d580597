/*
 * Lists a shop's devices in a pull-to-refresh list, ten per page. init3Data reads the shop id from
 * the intent, wires refresh to reload page 0 and load-more to fetch the next page, then starts a
 * refresh. load sends the request, and ResultDealCallbackList fills the adapter's list. Subclasses
 * override init2View and load to show other data on the same screen.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.PageUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import online.yyjc.luohe.R;

/** 商户各设备的最新状态；ClearRecordActivity 沿用此界面 */
public class DeviceStateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by DeviceState.state, so state must be 0 to 3; 0 maps to an empty label and 2 to 超标.
     */
    private static final String[] STATES = {"", "正常", "超标", "离线"};

    protected SmartRefreshLayout srl;
    protected RecyclerView rv;
    private ImageView iv_back;
    protected TextView tv_title;

    protected String shopId;
    private final TextAdapter<DeviceState> adapter = new TextAdapter<DeviceState>() {
        @Override
        protected CharSequence text(DeviceState d) {
            return line(d);
        }
    };

    public static void startJump(BaseActivity act, String shopId) {
        act.jumpToActivity(DeviceStateActivity.class, shopId);
    }

    public static String line(DeviceState d) {
        // The value is shown to two decimals, so 1.5 prints 1.50 mg/m³; a time of 0 or less leaves
        // the second line blank.
        return FormatUtils.to("%s  %s  %.2f mg/m³\n%s", d.getMn(), STATES[d.getState()], d.getValue(),
                d.getTime() > 0 ? FormatUtils.toDateTime(d.getTime()) : "");
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        tv_title.setText("设备状态");
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        shopId = getDataFromIntent(0);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(0, TypeSRL.REFRESH);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page comes from the current row count and a page size of 10. The count
                // is read through rv's adapter so a subclass's adapter is used, and that adapter
                // must be a TextAdapter.
                load(PageUtils.next(((TextAdapter<?>) rv.getAdapter()).getList().size(), 10), TypeSRL.LOAD_MORD);
            }
        });
        // Runs last so that shopId is set before the first load.
        srl.autoRefresh();
    }

    protected void load(int page, TypeSRL type) {
        ShopHttp.devices(act, page, 10, shopId,
                new ResultDealCallbackList<DeviceState>(srl, type) {}.set(adapter.getList(), adapter));
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }
}
