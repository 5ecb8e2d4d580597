/*
 * Reuses DeviceStateActivity's screen, refresh wiring and shop id, swapping in a cleaning-record
 * adapter and request. init2View runs the parent's setup first and then replaces the title and
 * adapter. The parent's load-more reads its list size from that same adapter.
 */
package com.brilevel.fumes.ui.home;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;

import com.brilevel.fumes.adapter.TextAdapter;
import com.brilevel.fumes.bean.ClearBean;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallbackList;
import com.brilevel.fumes.http.callback.TypeSRL;

/** 商户的清洗记录，新的在前 */
public class ClearRecordActivity extends DeviceStateActivity {
    private final TextAdapter<ClearBean> clears = new TextAdapter<ClearBean>() {
        @Override
        protected CharSequence text(ClearBean c) {
            return FormatUtils.to("%s  %s\n%s  %s  %s", FormatUtils.toDateTime(c.getClearTime()), c.getMn(),
                    c.getClearUnit(), c.getClearPhone(), c.getResult());
        }
    };

    public static void startJump(BaseActivity act, String shopId) {
        act.jumpToActivity(ClearRecordActivity.class, shopId);
    }

    @Override
    protected void init2View() {
        super.init2View();
        tv_title.setText("清洗记录");
        rv.setAdapter(clears);
    }

    @Override
    protected void load(int page, TypeSRL type) {
        // Two nulls are passed before shopId. Pages hold 10 rows, matching the size the parent
        // uses when paging.
        ShopHttp.clearLogs(act, page, 10, null, null, shopId,
                new ResultDealCallbackList<ClearBean>(srl, type) {}.set(clears.getList(), clears));
    }
}
