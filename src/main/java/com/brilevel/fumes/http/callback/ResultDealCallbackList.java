/*
 * A callback for paged list requests. It writes parsed items straight into a shared list and
 * notifies the adapter, then tells the SmartRefreshLayout whether the refresh or load-more
 * succeeded. set must be called before the response arrives, since onNext uses list and adapter
 * without checks.
 */
package com.brilevel.fumes.http.callback;

import android.support.v7.widget.RecyclerView;

import com.brilevel.fumes.bean.Result;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

/** 列表应答：REFRESH 替换列表，LOAD_MORD 追加，并结束刷新布局的对应状态 */
public abstract class ResultDealCallbackList<T> extends ResultCallback<List<T>> {
    private final SmartRefreshLayout srl;
    private final TypeSRL type;
    private List<T> list;
    private RecyclerView.Adapter<?> adapter;

    public ResultDealCallbackList(SmartRefreshLayout srl, TypeSRL type) {
        this.srl = srl;
        this.type = type;
    }

    public ResultDealCallbackList<T> set(List<T> list, RecyclerView.Adapter<?> adapter) {
        this.list = list;
        this.adapter = adapter;
        return this;
    }

    @Override
    protected Type dataType(Type typeArg) {
        // Wraps the element type, so with T = DeviceState the data is parsed as List<DeviceState>.
        return TypeToken.getParameterized(List.class, typeArg).getType();
    }

    @Override
    public void onNext(Result<List<T>> result) {
        boolean ok = dealResult(null, result);
        if (ok) {
            if (type == TypeSRL.REFRESH) list.clear();
            // Null data still counts as success: a refresh leaves the list empty and a load-more
            // adds nothing.
            if (result.getData() != null) list.addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
        finish(ok);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // After the toast, ends the spinner as failed and leaves the list unchanged.
        finish(false);
    }

    private void finish(boolean success) {
        if (type == TypeSRL.REFRESH) {
            srl.finishRefresh(success);
        } else {
            srl.finishLoadMore(success);
        }
    }
}
