/*
 * Lists shops of one kind, chosen by a type code passed in the intent: new this week, or over the
 * limit yesterday, in the last 7 days or in the last 30 days. init2View reads the type and sets
 * the title. init3Data then sets up the adapter and pull listeners and triggers the first refresh.
 * Each refresh or load-more goes through dealNet, which picks the request and builds a callback
 * that fills the adapter's list.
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

import com.brilevel.fumes.adapter.ShopValAdapter;
import com.brilevel.fumes.bean.ShopValInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import online.yyjc.luohe.R;

/** 显示新增或超标餐馆的列表界面 */
public class ShopValListActivity extends BaseActivity implements View.OnClickListener {
    /** 本周新增餐馆 */
    public static final String TYPE_NEW = "0";
    /** 昨日超标餐馆 */
    public static final String TYPE_DAY1 = "3";
    /** 近7日超标餐馆 */
    public static final String TYPE_DAY7 = "4";
    /** 近30日超标餐馆 */
    public static final String TYPE_DAY30 = "5";

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private ImageView iv_back;
    private TextView tv_title;

    private ShopValAdapter adapter;
    private String type;

    /**
     * 跳转到新增或超标餐馆列表界面
     *
     * @param type 跳转至界面查询信息的类型。
     */
    public static void startJump(BaseActivity act, String type) {
        act.jumpToActivity(ShopValListActivity.class, type);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        // A missing type becomes "", so the switch cannot throw on null and later isEmpty checks
        // can catch it.
        type = getDataFromIntent(0);
        if (type == null) {
            type = "";
        }

        switch (type) {
            case TYPE_DAY1:
                tv_title.setText("昨日超标");
                break;
            case TYPE_DAY7:
                tv_title.setText("近7日超标");
                break;
            case TYPE_DAY30:
                tv_title.setText("近30日超标");
                break;
            case TYPE_NEW:
                tv_title.setText("本周新增餐馆");
                break;
            // A missing type, now "", lands here too, and the early return skips setting the
            // layout manager.
            default:
                tv_title.setText("数据异常");
                ToastUtils.show("数据异常，请退出重试");
                return;
        }
        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // Without a type, no adapter or listeners are created and the list stays empty.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        adapter = new ShopValAdapter();
        rv.setAdapter(adapter);

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                dealNet(type, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                dealNet(type, false);
            }
        });
        // Triggers onRefresh, which loads page 0 through dealNet.
        srl.autoRefresh();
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

    /** 从服务器获取信息。 */
    private void dealNet(String type, boolean loadMore) {
        // Still closes the pending refresh or load-more as failed, so the indicator stops.
        if (TextUtils.isEmpty(type)) {
            if (loadMore) {
                srl.finishLoadMore(false);
            } else {
                srl.finishRefresh(false);
            }
            return;
        }

        // A refresh always asks for page 0. A load-more derives the next page from the number of
        // items the adapter already holds, at 10 per page.
        int page = loadMore ? PageUtils.next(adapter.getList().size(), 10) : 0;

        // Only TYPE_NEW has its own request. The three over-limit codes share shopsNear and are
        // passed as its type argument.
        if (type.equals(TYPE_NEW)) {
            ShopHttp.shopsNew(act, page, 10, getCallback(loadMore));
        } else {
            ShopHttp.shopsNear(act, page, 10, type, getCallback(loadMore));
        }
    }

    private ResultDealCallbackList<ShopValInfo> getCallback(boolean loadMore) {
        // The callback is told which indicator to close, and through set it receives the adapter's
        // list and the adapter that results go into.
        return new ResultDealCallbackList<ShopValInfo>(srl, loadMore ? TypeSRL.LOAD_MORD : TypeSRL.REFRESH) {

        }.set(adapter.getList(), adapter);
    }
}
