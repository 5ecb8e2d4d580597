package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.PageUtils;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.home.ShopDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import online.yyjc.luohe.R;

/** 商户页：正常或超标商户，离当前位置近的在前 */
public class ShopFragment extends BaseFragment {
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private final TextAdapter<ShopInfo> adapter = new TextAdapter<ShopInfo>() {
        @Override
        protected CharSequence text(ShopInfo s) {
            return s.getShopName() + "\n" + s.getAddress();
        }

        @Override
        protected void onClick(BaseActivity act, ShopInfo s) {
            act.jumpToActivity(ShopDetailActivity.class, s.getId());
        }
    };
    private boolean exceeding;
    private double lat, lon;

    /** 视图未建时只记下状态，建好后再加载 */
    public void switchFrag(boolean exceeding) {
        this.exceeding = exceeding;
        if (srl != null) {
            load(false);
        }
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_list;
    }

    @Override
    protected void init2View() {
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // 定位一次后加载（失败时为0,0）
        new MapLocHelper(act, true).start(new LocCallback() {
            @Override
            public void onGetLocation(boolean success, double lat, double lon, String address) {
                ShopFragment.this.lat = lat;
                ShopFragment.this.lon = lon;
                load(false);
            }
        });
    }

    @Override
    protected void init4Listener() {
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(false);
            }
        });
    }

    private void load(boolean more) {
        ShopHttp.shops(act, more ? PageUtils.next(adapter.getList().size(), 10) : 0, 10, exceeding ? 2 : 1, lat, lon,
                new ResultDealCallbackList<ShopInfo>(srl, more ? TypeSRL.LOAD_MORD : TypeSRL.REFRESH) {
                }.set(adapter.getList(), adapter));
    }
}
