/*
 * Lets a user manage the device numbers of one shop. On start the shop list is fetched into a
 * PickerPop, and picking a shop stores its id and loads that shop's devices into the list. Tapping
 * a device stores its number as mn and copies it into the text field, where it can be edited. Add
 * sends the typed number, replace sends mn together with the typed number, and delete sends mn;
 * each success shows a toast and reloads the list.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.ShopPopInfo;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.TaskHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.util.List;

import online.yyjc.luohe.R;

/** 安装人员：选店铺，增删设备编号；点一台设备选中它，改编号后可更换 */
public class DeviceUpdateActivity extends BaseActivity implements View.OnClickListener, PickerPop.PopPickerListener {
    private View iv_back, bt_add, bt_update, bt_delete;
    private TextView tv_title, tv_shop;
    private EditText et_mn;
    private RecyclerView rv;

    private PickerPop pop;
    /**
     * Kept so a picker index can be turned back into a shop id; the names are built in the same
     * order, so index i is shops.get(i).
     */
    private List<ShopPopInfo> shops;
    /**
     * shopId is null until a shop is picked. mn holds the tapped device's number and is null until
     * a device is tapped, and again after every reload.
     */
    private String shopId, mn;
    private final TextAdapter<DeviceInfo> adapter = new TextAdapter<DeviceInfo>() {
        @Override
        protected CharSequence text(DeviceInfo item) {
            return item.getMn();
        }

        @Override
        protected void onClick(BaseActivity act, DeviceInfo item) {
            // mn keeps the number as it was, so a replace still names the old device after the
            // field has been edited.
            mn = item.getMn();
            et_mn.setText(mn);
        }
    };

    @Override
    protected int init1LayoutId() {
        return R.layout.act_device_update;
    }

    @Override
    protected void init2View() {
        tv_title.setText("设备");
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        pop = new PickerPop(act).setListener(this);
    }

    @Override
    protected void init3Data(Bundle state) {
        TaskHttp.shops(act, new ResultDealCallback<List<ShopPopInfo>>(act, true) {
            @Override
            public void onSuccess(List<ShopPopInfo> data) {
                shops = data;
                String[] names = new String[data.size()];
                for (int i = 0; i < names.length; i++) names[i] = data.get(i).getName();
                pop.setData(names);
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        bt_update.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
    }

    @Override
    public void onPopPicker(Object src, String value, int index) {
        tv_shop.setText(value);
        shopId = shops.get(index).getId();
        load();
    }

    private void load() {
        // Clearing mn forces a fresh device pick after each change, so replace and delete cannot
        // act on the number from before the reload.
        mn = null;
        ShopHttp.deviceAll(act, shopId, new ResultDealCallback<List<DeviceInfo>>(act, false) {
            @Override
            public void onSuccess(List<DeviceInfo> data) {
                // The list is replaced rather than appended to, so switching shops drops the
                // previous shop's devices.
                adapter.getList().clear();
                adapter.getList().addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Worked cases: delete with an empty field but a tapped device passes the checks, because
        // only add and replace test the text; add with no device tapped also passes, because only
        // replace and delete test mn.
        String num = et_mn.getText().toString();
        // Built on every tap, but only the three server actions use it.
        ResultDealCallback<String> callback = new ResultDealCallback<String>(act, false) {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show("操作成功");
                load();
            }
        };
        // Back and the shop picker skip validation; the three server actions are checked before
        // any request is sent.
        if (v == iv_back) {
            finish();
        } else if (v == tv_shop) {
            pop.show(tv_shop);
        } else if (shopId == null || (v != bt_delete && num.isEmpty()) || (v != bt_add && mn == null)) {
            // Add and replace need a number; replace and delete a picked device.
            ToastUtils.show("请选择店铺和设备，并填写设备编号");
        } else if (v == bt_add) {
            LoginHttp.addMn(act, shopId, num, callback);
        } else if (v == bt_update) {
            LoginHttp.updateMn(act, shopId, mn, num, callback);
        } else {
            LoginHttp.deleteMn(act, shopId, mn, callback);
        }
    }
}
