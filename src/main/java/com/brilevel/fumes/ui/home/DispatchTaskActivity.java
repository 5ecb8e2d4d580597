/*
 * Lets the user assign a task by choosing a shop, choosing an inspector from the xcList response
 * and adding a remark, then sending it with ShopHttp.newTask. startJump can pass a fixed shop as
 * intent data 0 and 1, and init3Data reads them back. Both PickerPops report to onPopPicker, which
 * uses the picked index to look up the matching entry in shops or xcs and sets shopId, shopName or
 * xcId. The submit button sends only when those values are present. popStaff exists from
 * init2View, but its names arrive only when the xcList request returns.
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
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.ShopPopInfo;
import com.brilevel.fumes.bean.XCInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.util.List;

import online.yyjc.luohe.R;

/**
 * 指派任务
 */
public class DispatchTaskActivity extends BaseActivity implements View.OnClickListener, PickerPop.PopPickerListener {

    private ImageView iv_back;
    private Button bt;
    private TextView tv_task, tv_rest, tv_staff;
    private EditText et_remark;

    /**
     * Each list keeps the order of the names given to its picker, so a picker index is also an
     * index into that list.
     */
    private List<ShopPopInfo> shops;
    private List<XCInfo> xcs;
    private PickerPop popStaff, popRest;
    private String shopId, shopName, xcId;

    /**
     * The argument order must match getDataFromIntent(0) and getDataFromIntent(1) in init3Data.
     */
    public static void startJump(BaseActivity act, String shopId, String shopName) {
        act.jumpToActivity(DispatchTaskActivity.class, shopId, shopName);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_dispatch_task;
    }

    @Override
    protected void init2View() {
        // Built before init4Listener so that a listener can be attached to it; its names are set
        // later, in the xcList callback.
        popStaff = new PickerPop(act);
    }

    @Override
    protected void init3Data(Bundle bundle) {
        shopId = getDataFromIntent(0);
        shopName = getDataFromIntent(1);
        // With a shop and its name passed in, the shop is fixed. The shop list is never fetched,
        // popRest stays null and tv_rest gets no click listener, so onClick never reaches
        // popRest.show.
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(shopName)) {
            tv_rest.setText(shopName);
        } else {
            TaskHttp.shops(act, new ResultDealCallback<List<ShopPopInfo>>(act, true) {
                @Override
                public void onSuccess(List<ShopPopInfo> data) {
                    shops = data;
                    // Names are copied in list order, so entry i in popRest is shops.get(i) when
                    // onPopPicker resolves the pick.
                    String[] strings = new String[data.size()];
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = data.get(i).getName();
                    }
                    popRest = new PickerPop(act)
                            .setData(strings)
                            .setListener(DispatchTaskActivity.this);
                    // The listener is attached only after the list has arrived, so a tap on
                    // tv_rest can't reach popRest before it exists.
                    tv_rest.setOnClickListener(DispatchTaskActivity.this);
                }
            });
        }

        // The time shown is taken once, when the screen opens.
        String text = FormatUtils.toDateTime(System.currentTimeMillis());
        tv_task.setText(String.format("时间：%s", text));

        ShopHttp.xcList(act, new ResultDealCallback<List<XCInfo>>(act, true) {
            @Override
            public void onSuccess(List<XCInfo> data) {
                xcs = data;
                // Same index mapping as for shops: name i in popStaff belongs to xcs.get(i).
                String[] strings = new String[data.size()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = data.get(i).getName();
                }
                popStaff.setData(strings);
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        bt.setOnClickListener(this);
        tv_staff.setOnClickListener(this);
        popStaff.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_staff) {
            popStaff.show(tv_staff, 0);
        } else if (v == bt) {
            // xcId is set only by picking a staff entry. shopName must be non-empty here, so an
            // empty one from the intent leaves the shop to be picked.
            if (TextUtils.isEmpty(xcId) || TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopName)) {
                ToastUtils.show("请先选择数据");
                return;
            }
            // An empty remark is allowed and is sent as it is.
            String text = et_remark.getText().toString();
            ShopHttp.newTask(act, shopId, xcId, text, new ResultDealCallback<String>(act, true) {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.show("指派成功");
                    // The screen closes only in onSuccess; on any other outcome it stays open with
                    // its choices, so the user can retry.
                    DispatchTaskActivity.this.finish();
                }
            });
        } else if (v == tv_rest) {
            popRest.show(tv_rest);
        }
    }

    @Override
    public void onPopPicker(Object src, String value, int index) {
        if (src == popStaff) {
            tv_staff.setText(value);
            xcId = xcs.get(index).getId();
        } else if (src == popRest) {
            tv_rest.setText(value);
            // The name is stored as well as the id because the submit check needs a non-empty
            // shopName.
            shopId = shops.get(index).getId();
            shopName = shops.get(index).getName();
        }
    }
}
