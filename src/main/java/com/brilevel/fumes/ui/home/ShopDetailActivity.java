/*
 * Shows one shop's details, loaded by the id passed in the intent, and links out to its dispatch,
 * device, fume, task and cleaning screens. The screen starts blank, with the action views disabled
 * through refreshView(null). Once ShopHttp.info returns, the shop is stored in the field, and
 * refreshView fills the text and enables the actions again. The three clickable spans and the
 * click handler all read that stored shop, so they only have data to act on after the load
 * succeeds. Users whose role is 4 have the message and dispatch actions hidden.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.map.MapLocHelper;

import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.PhotoActivity;

import online.yyjc.luohe.R;

/** 商户基本信息界面 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_name, tv_leader, tv_office, tv_license, tv_cuisine, tv_amount, tv_remark, tv_address, tv_msg,
            tv_deal, tv_state, tv_fume, tv_task, tv_clear;
    private ImageView iv;

    /**
     * Null until ShopHttp.info succeeds. The spans and the action click branches read it with no
     * null check, because those views stay disabled and the spans stay unattached until it is set.
     */
    private ShopInfo shop;

    private MapLocHelper loc;

    /**
     * Attached only to the phone part of the leader line, so tapping the number calls the loaded
     * shop's phone.
     */
    private ClickableSpan spanPhone = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "spanPhone");
            IntentUtils.callPhone(act, shop.getPhone());
        }
    };

    /**
     * Opens the photo viewer at index 0 with the shop's five numbered image slots.
     */
    private ClickableSpan spanLicense = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "spanLicense");
            PhotoActivity.startJump(act, 0, shop.getImg1(), shop.getImg2(),
                    shop.getImg3(), shop.getImg4(), shop.getImg5());
        }
    };


    /**
     * Starts navigation to the shop's coordinates and passes its address too. loc is created in
     * init3Data before the request is sent, so it exists before this span can be attached.
     */
    private ClickableSpan spanMap = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "spanMap");
            loc.startForNavi(act, shop.getLat(), shop.getLon(), shop.getAddress());
        }
    };


    @Override
    protected int init1LayoutId() {
        return R.layout.act_shop_detail;
    }

    @Override
    protected void init2View() {
        // Reads the user stored as JSON under SP_KEY_USER to decide which actions to show.
        UserInfo user = JsonUtils.toBean(SPUtils.get("SP_KEY_USER", null), UserInfo.class);
        /* 角色为4的用户不能发短信和派单 */
        if (user.getRole() == 4) {
            tv_msg.setVisibility(View.GONE);
            tv_deal.setVisibility(View.GONE);
        }

        // Clears every text field and disables the six action views, so none can be tapped before
        // the shop arrives.
        refreshView(null);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {

        String shopId = getDataFromIntent(0);
        // An id that FormatUtils.isNumber rejects closes the screen with a toast before any
        // request is made.
        if (!FormatUtils.isNumber(shopId)) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        loc = new MapLocHelper(act, true);
        ShopHttp.info(act, shopId, new ResultDealCallback<ShopInfo>(act, true) {

            @Override
            public void onSuccess(ShopInfo shopInfo) {
                // Stored in the field first, because the spans and onClick read the field, not the
                // argument given to refreshView.
                shop = shopInfo;
                refreshView(shop);
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        tv_deal.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_fume.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_msg) {
            // Disabled to block repeat sends. It is turned back on 2000 ms after the request ends,
            // whether it succeeded or not.
            tv_msg.setEnabled(false);
            ShopHttp.sms(act, shop.getPhone(), new ResultDealCallback<String>(act, true) {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.show("发送成功");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_msg.setEnabled(true);
                        }
                    }, 2000);
                }
            });

        } else if (v == tv_deal) {
            DispatchTaskActivity.startJump(act, shop.getId(), shop.getShopName());
        } else if (v == tv_state) {
            DeviceStateActivity.startJump(act, shop.getId());
        } else if (v == tv_fume) {
            FumeRecordActivity.startJump(act, shop.getId());
        } else if (v == tv_task) {
            TaskRecordActivity.startJump(act, shop.getId());
        } else if (v == tv_clear) {
            ClearRecordActivity.startJump(act, shop.getId());
        } else if (v == iv && shop != null) {
            PhotoActivity.startJump(act, 0, shop.getImg());
        } else if (v == iv_back) {
            finish();
        }
    }


    private void refreshView(ShopInfo shop) {
        // The parameter shadows the field. Passing null resets the screen to its empty, disabled
        // state.
        if (shop == null) {
            tv_name.setText("");
            tv_leader.setText("");
            tv_office.setText("");
            tv_license.setText("");
            tv_cuisine.setText("");
            tv_amount.setText("");
            tv_remark.setText("");
            tv_address.setText("");
            tv_msg.setEnabled(false);
            tv_deal.setEnabled(false);
            tv_state.setEnabled(false);
            tv_fume.setEnabled(false);
            tv_task.setEnabled(false);
            tv_clear.setEnabled(false);
        } else {
            ImgUtils.build(act).load(shop.getImg()).into(iv);
            tv_name.setText(shop.getShopName());
            // LinkMovementMethod is needed for a ClickableSpan inside a TextView to receive taps.
            tv_leader.setMovementMethod(LinkMovementMethod.getInstance());
            // Builds name（phone） with only the phone clickable. For example, name Li and phone 139
            // give Li（139） with the span over 139. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
            // growing over text inserted at its edges.
            tv_leader.setText(new SpannableStringBuilder().append(shop.getName()).append("（")
                    .append(shop.getPhone(), spanPhone, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("）"));
            tv_office.setText(shop.getAgencyName());
            tv_license.setMovementMethod(LinkMovementMethod.getInstance());
            // Shows the image count plus a tappable hint. For example, getImgSize 3 gives
            // 3张（点击查看）, and only 点击查看 opens the photos.
            tv_license.setText(new SpannableStringBuilder().append(String.valueOf(shop.getImgSize())).append("张（")
                    .append("点击查看", spanLicense, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE).append("）"));
            tv_cuisine.setText(shop.getCuisineName());
            tv_amount.setText(shop.getCjrs());
            tv_remark.setText(shop.getRemark());
            tv_address.setMovementMethod(LinkMovementMethod.getInstance());
            tv_address.setText(new SpannableStringBuilder().append(shop.getAddress()).append("（")
                    .append("导航", spanMap, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE).append("）"));

            // Enables the actions that the null branch disabled. tv_msg can later be disabled
            // again by its own click.
            tv_msg.setEnabled(true);
            tv_deal.setEnabled(true);
            tv_state.setEnabled(true);
            tv_fume.setEnabled(true);
            tv_task.setEnabled(true);
            tv_clear.setEnabled(true);
        }
    }
}
