/*
 * Lists tasks page by page through TaskHttp: state false asks for open tasks (0) and true for
 * finished ones (1). Unfinished rows open TaskFormActivity with the whole task as JSON, while
 * finished rows ignore taps. A dispatch button opens DispatchTaskActivity and is shown only for
 * roles below 4.
 */
package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.brilevel.fumes.ui.home.DispatchTaskActivity;
import com.brilevel.fumes.ui.home.TaskFormActivity;

/** 任务页：待处理或已完成（state 为true）的任务；管理人员可派单 */
public class TaskFragment extends ListFragment<TaskBean> {
    private TextView tv_dispatch;

    public TaskFragment() {
        super(new TextAdapter<TaskBean>() {
            @Override
            protected CharSequence text(TaskBean t) {
                // Builds three lines: shop name with task id, then the description, then the
                // formatted creation time.
                return t.getShopName() + "  " + t.getTaskId() + "\n" + t.getDescribe() + "\n" + FormatUtils.toDateTime(t.getCreateTime());
            }

            @Override
            protected void onClick(BaseActivity act, TaskBean t) {
                if (!t.isFinish()) {
                    act.jumpToActivity(TaskFormActivity.class, JsonUtils.toJson(t));
                }
            }
        });
    }

    @Override
    protected void init2View() {
        super.init2View();
        // 角色1~3可派单
        UserInfo user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", null), UserInfo.class);
        tv_dispatch.setVisibility(user.getRole() < 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // Unlike the shop tab, the first page loads at once, with no location step.
        load(0, TypeSRL.REFRESH);
    }

    @Override
    protected void init4Listener() {
        // Keeps the base refresh and load-more listener before adding the dispatch tap.
        super.init4Listener();
        tv_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.jumpToActivity(DispatchTaskActivity.class);
            }
        });
    }

    @Override
    protected void load(int page, TypeSRL type) {
        TaskHttp.tasks(act, page, 10, state ? 1 : 0,
                new ResultDealCallbackList<TaskBean>(srl, type) {
                }.set(adapter.getList(), adapter));
    }
}
