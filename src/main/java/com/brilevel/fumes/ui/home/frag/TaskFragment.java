package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.PageUtils;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.home.DispatchTaskActivity;
import com.brilevel.fumes.ui.home.TaskFormActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import online.yyjc.luohe.R;

/** 任务页：待处理或已完成的任务；管理人员可派单 */
public class TaskFragment extends BaseFragment {
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private TextView tv_dispatch;
    private final TextAdapter<TaskBean> adapter = new TextAdapter<TaskBean>() {
        @Override
        protected CharSequence text(TaskBean t) {
            return t.getShopName() + "  " + t.getTaskId() + "\n" + t.getDescribe() + "\n" + FormatUtils.toDateTime(t.getCreateTime());
        }

        @Override
        protected void onClick(BaseActivity act, TaskBean t) {
            if (!t.isFinish()) {
                act.jumpToActivity(TaskFormActivity.class, JsonUtils.toJson(t));
            }
        }
    };
    private boolean finished;

    /** 视图未建时只记下状态，建好后再加载 */
    public void switchFrag(boolean finished) {
        this.finished = finished;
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
        // 角色1~3可派单
        UserInfo user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", null), UserInfo.class);
        tv_dispatch.setVisibility(user.getRole() < 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        load(false);
    }

    @Override
    protected void init4Listener() {
        tv_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.jumpToActivity(DispatchTaskActivity.class);
            }
        });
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
        TaskHttp.tasks(act, more ? PageUtils.next(adapter.getList().size(), 10) : 0, 10, finished ? 1 : 0,
                new ResultDealCallbackList<TaskBean>(srl, more ? TypeSRL.LOAD_MORD : TypeSRL.REFRESH) {
                }.set(adapter.getList(), adapter));
    }
}
