/*
 * Shared base for the two paged list tabs. It wires a RecyclerView to the adapter given by the
 * subclass and turns the pull-to-refresh and load-more gestures into load calls, leaving the
 * request itself to the subclass. The state flag chooses which status the subclass asks for, and
 * switchFrag changes it and reloads from page 0.
 */
package com.brilevel.fumes.ui.home.frag;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.PageUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import online.yyjc.luohe.R;

/** 商户页与任务页：可刷新、加载更多的列表，switchFrag 切换所列的状态 */
public abstract class ListFragment<T> extends BaseFragment {
    protected SmartRefreshLayout srl;
    protected RecyclerView rv;
    protected final TextAdapter<T> adapter;
    /**
     * False until switchFrag sets it, so a first load before any switch asks for the false-state
     * list.
     */
    protected boolean state;

    ListFragment(TextAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /** 视图未建时只记下状态，建好后再加载 */
    public void switchFrag(boolean state) {
        this.state = state;
        if (srl != null) {
            load(0, TypeSRL.REFRESH);
        }
    }

    /** 每页10条；回调须由子类以具体类型创建 */
    protected abstract void load(int page, TypeSRL type);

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
    protected void init4Listener() {
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page number comes from how many rows the adapter already holds, at 10
                // per page.
                load(PageUtils.next(adapter.getList().size(), 10), TypeSRL.LOAD_MORD);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0, the same as switchFrag.
                load(0, TypeSRL.REFRESH);
            }
        });
    }
}
