/*
 * Shows a task passed as JSON in the intent and lets the user submit a completion summary with up
 * to five photos. On submit, any chosen photos are uploaded first through HomeHttp.upload, and the
 * returned paths are then sent with the summary through TaskHttp.taskReport. Without photos, the
 * submit goes straight to the report. On success the screen sets result code 101 with the task's
 * id and closes, and TaskRecordActivity checks for that code to mark the task finished.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.BNPhotoPopLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import online.yyjc.luohe.R;

public class TaskFormActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_id, tv_rest, tv_address, tv_name, tv_remark, tv_dispatch, tv_start, tv_photo;
    private EditText et_result;

    private Button bt;
    private BNPhotoPopLayout pl;

    private TaskBean task;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_task_form;
    }

    @Override
    protected void init2View() {

    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // The first intent extra holds the task as JSON. The parsed task is kept for the report
        // call and the result id.
        task = JsonUtils.toBean(getDataFromIntent(0), TaskBean.class);
        setData(task);
        // Sets the photo limit to 5, matching the five path slots that dealSubmit sends.
        pl.setLimit(5);
    }

    public void setData(TaskBean task) {
        tv_id.setText(task.getTaskId());
        // For example, shop A, owner B, phone 123 and sendnum 2 give "A (B-123) | 2次".
        tv_rest.setText(String.format(Locale.CHINA, "%s (%s-%s) | %d次", task.getShopName(), task.getShopBoss(),
                task.getPhone(), task.getSendnum()));
        tv_address.setText(task.getAddress());
        tv_name.setText(task.getExecutor());
        tv_remark.setText(task.getDescribe());
        tv_dispatch.setText(task.getpUserName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        // createTime is read as epoch milliseconds, which is what Date(long) expects.
        tv_start.setText(sdf.format(new Date(task.getCreateTime())));
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == bt) {
            // Declared final so the upload callback can use it.
            final String summary = et_result.getText().toString();
            if (TextUtils.isEmpty(summary)) {
                ToastUtils.show("请填写任务完成总结");
                return;
            }
            // The dialog opens before either path. Both upload failure branches below dismiss it.
            showLoadingDialog();
            List<File> fileList = pl.getFileList();
            if (fileList.size() > 0) {
                HomeHttp.upload(act, fileList, new ResultCallback<List<String>>() {
                    @Override
                    public void onNext(Result<List<String>> result) {
                        // Only a result that dealResult accepts goes on to the report, carrying
                        // the uploaded paths in order.
                        if (dealResult(TaskFormActivity.this.act, result)) {
                            dealSubmit(result.getData(), summary);
                        } else {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
            } else {
                dealSubmit(null, summary);
            }
        }
    }

    private void dealSubmit(List<String> path, String summary) {

        // Paths past the fifth are dropped and missing ones become null. For example, two paths
        // fill p1 and p2 and leave p3 to p5 null.
        String p1 = path != null && path.size() >= 1 ? path.get(0) : null;
        String p2 = path != null && path.size() >= 2 ? path.get(1) : null;
        String p3 = path != null && path.size() >= 3 ? path.get(2) : null;
        String p4 = path != null && path.size() >= 4 ? path.get(3) : null;
        String p5 = path != null && path.size() >= 5 ? path.get(4) : null;

        TaskHttp.taskReport(act, p1, p2, p3, p4, p5, task.getTaskId(), summary, new ResultDealCallback<String>(act, true) {

            @Override
            public void onSuccess(String data) {
                ToastUtils.show("提交成功");
                // Result code 101 with the task id is what TaskRecordActivity.onActivityResult
                // checks before marking the task done.
                TaskFormActivity.this.setResult(101, task.getId());
                TaskFormActivity.this.finish();
            }
        });

    }
}
