/*
 * Shows the home dashboard counts and routes taps on them. init3Data sends two independent
 * requests, one for shop counts and one for task statistics, and each success fills only its own
 * text views with a label, a line break and the number. init4Listener sends every tile to onClick.
 * onClick starts MapActivity, UserCenterActivity or a value list itself, and passes the six shop
 * and task count tiles to the JumpListener as a numeric code so the host can switch tabs.
 */
package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.syritra.applib.app.BaseFragment;

import com.brilevel.fumes.bean.ShopChart;
import com.brilevel.fumes.bean.Statistic;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.home.MapActivity;
import com.brilevel.fumes.ui.home.ShopValListActivity;
import com.brilevel.fumes.ui.setting.UserCenterActivity;

import online.yyjc.luohe.R;

/** 首页：统计数字，点击跳转 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * init4Listener calls setOnClickListener on all twelve, so each must be bound before it runs.
     */
    private TextView tv_total, tv_normal, tv_exceeding, tv_task, tv_open, tv_done, tv_new, tv_day1, tv_day7, tv_day30, tv_map, tv_user;
    /**
     * Optional; without it the shop and task count tiles do nothing when tapped.
     */
    private JumpListener listener;

    /**
     * Returns this so it can be chained onto construction.
     */
    public HomeFragment setJumpListener(JumpListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_home;
    }

    @Override
    protected void init2View() {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // The two requests are not ordered and either may finish first, which is harmless because
        // each touches only its own views.
        HomeHttp.shopChart(act, new ResultDealCallback<ShopChart>(act, false) {
            @Override
            public void onSuccess(ShopChart c) {
                tv_total.setText("商户总数\n" + c.getTotal());
                tv_normal.setText("正常商户\n" + c.getNormal());
                tv_exceeding.setText("超标商户\n" + c.getExceeding());
            }
        });
        HomeHttp.statistics(act, new ResultDealCallback<Statistic>(act, false) {
            @Override
            public void onSuccess(Statistic s) {
                tv_task.setText("任务总数\n" + s.getTaskNum());
                tv_open.setText("待处理\n" + s.getOpenNum());
                tv_done.setText("已完成\n" + s.getDoneNum());
                tv_new.setText("本周新增\n" + s.getNewNum());
                tv_day1.setText("昨日超标\n" + s.getDay1());
                tv_day7.setText("近7日超标\n" + s.getDay7());
                tv_day30.setText("近30日超标\n" + s.getDay30());
            }
        });
    }

    @Override
    protected void init4Listener() {
        for (View v : new View[]{tv_total, tv_normal, tv_exceeding, tv_task, tv_open, tv_done, tv_new, tv_day1, tv_day7, tv_day30, tv_map, tv_user}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Branch order matters: map and user are checked first, so the last chain only sees the
        // six count tiles, and tv_done, the one left over, falls through to 22.
        if (v == tv_map) {
            act.jumpToActivity(MapActivity.class);
        } else if (v == tv_user) {
            act.jumpToActivity(UserCenterActivity.class);
        } else if (v == tv_new || v == tv_day1 || v == tv_day7 || v == tv_day30) {
            // One call covers four tiles: tv_new maps to TYPE_NEW and each day tile to its
            // matching constant, so tv_day7 starts the list with TYPE_DAY7.
            ShopValListActivity.startJump(act, v == tv_new ? ShopValListActivity.TYPE_NEW : v == tv_day1
                    ? ShopValListActivity.TYPE_DAY1 : v == tv_day7 ? ShopValListActivity.TYPE_DAY7 : ShopValListActivity.TYPE_DAY30);
        } else if (listener != null) {
            // 1x：商户页（全部/正常/超标），2x：任务页（全部/待处理/已完成）
            listener.onJump(v == tv_total ? 10 : v == tv_normal ? 11 : v == tv_exceeding ? 12 : v == tv_task ? 20 : v == tv_open ? 21 : 22);
        }
    }

    /**
     * Receives 10, 11 or 12 for the shop tiles and 20, 21 or 22 for the task tiles.
     */
    public interface JumpListener {
        void onJump(int type);
    }
}
