/*
 * Pages through a shop's task records for a time range taken from the adapter's selected holder.
 * It also marks a task finished when TaskFormActivity reports back. Pull-to-refresh is off, so
 * every fetch is a load-more that fills the list shared by the adapter and the callback. A shop id
 * from the intent is required, and the screen closes without one.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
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

import com.brilevel.fumes.adapter.TaskRecordAdapter;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.luohe.R;

/** 显示餐馆的任务记录。 */
public class TaskRecordActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private ImageView iv_back;
    private TextView tv_title;

    private String shopId;
    private TaskRecordAdapter adapter;
    /**
     * Shared with the adapter and with each load-more callback, so records the callback adds
     * appear in the adapter.
     */
    private List<TaskBean> list;

    /**
     * 跳转到餐馆任务记录界面
     */
    public static void startJump(BaseActivity act, String shopId) {
        act.jumpToActivity(TaskRecordActivity.class, shopId);
    }


    @Override
    protected int init1LayoutId() {
        return R.layout.act_rv;
    }

    @Override
    protected void init2View() {
        tv_title.setText("任务记录");
        rv.setLayoutManager(new LinearLayoutManager(act));
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        shopId = getDataFromIntent(0);
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.show("数据失效，请重试");
            finish();
            return;
        }
        list = new ArrayList<>();
        adapter = new TaskRecordAdapter(list, shopId);
        rv.setAdapter(adapter);
        // Only load-more fetches data, so nothing loads until the user triggers it.
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                TaskRecordAdapter.TaskHolder taskHolder = adapter.getTaskHolder();
                // A load needs a selected range. Without one, the load-more ends as failed so the
                // indicator stops.
                if (taskHolder == null) {
                    ToastUtils.show("请先选择数据");
                    srl.finishLoadMore(false);
                	return;
                }
                // The next page is derived from the number of records already held, at 10 per
                // page.
                int page = PageUtils.next(list.size(), 10);
                ShopHttp.tasks(act, page, 10, taskHolder.getStartStr(),
                        taskHolder.getEndStr(), shopId,
                        new ResultDealCallbackList<TaskBean>(srl, TypeSRL.LOAD_MORD) {}.set(list, adapter));
            }
        });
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 101 is the value TaskFormActivity sets after a successful report, and its
        // data carries the task id.
        if (requestCode == 101 && resultCode == 101) {
            String taskId = getDataFromIntent(data, 0);
            if (!TextUtils.isEmpty(taskId)) {
                /* 遍历并设置已完成 */
                for (int i = 0; i < list.size(); i++) {
                    TaskBean task = list.get(i);
                    if (taskId.equals(task.getId())) {
                        task.setFinish(true);
                        // Adapter positions are one ahead of list indices, so the record at index
                        // 2 is refreshed at position 3. Only the first matching id is updated.
                        adapter.notifyItemChanged(i + 1);
                        break;
                    }
                }
            }
        }
    }
}
