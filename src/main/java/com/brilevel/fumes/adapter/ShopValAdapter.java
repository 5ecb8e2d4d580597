/*
 * Renders each new or over-limit shop as one TextAdapter row and opens ShopDetailActivity with the
 * shop's id when tapped.
 */
package com.brilevel.fumes.adapter;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;

import com.brilevel.fumes.bean.ShopValInfo;
import com.brilevel.fumes.ui.home.ShopDetailActivity;

/** 新增或超标商户：新增的显示加入日期，超标的显示超标次数 */
public class ShopValAdapter extends TextAdapter<ShopValInfo> {
    @Override
    protected CharSequence text(ShopValInfo s) {
        // A positive exceedNum wins, so a count of 3 shows 超标3次; zero or a negative count falls
        // back to the formatted creation date.
        return s.getShopName() + "\n" + s.getAddress() + "\n"
                + (s.getExceedNum() > 0 ? "超标" + s.getExceedNum() + "次" : "新增于" + FormatUtils.toDate(s.getCreateTime()));
    }

    @Override
    protected void onClick(BaseActivity act, ShopValInfo s) {
        act.jumpToActivity(ShopDetailActivity.class, s.getId());
    }
}
