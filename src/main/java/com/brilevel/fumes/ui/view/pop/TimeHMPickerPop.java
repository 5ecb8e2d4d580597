/*
 * Shows a bottom popup with an hour wheel and a minute wheel side by side, a cancel button and a
 * confirm button, and can write the chosen time as HH:mm into a bound TextView. The constructor
 * builds the view first, then wraps the two pickers in a PickerTimeHelper, then wires the buttons.
 * The current hour and minute are always read back through that helper, whether by confirm,
 * getTimeHM or getTimeHMStr. Once a TextView is bound, tapping it reopens the popup.
 */
package com.brilevel.fumes.ui.view.pop;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.view.PickerTimeHelper;
import cn.syritra.applib.view.PopUtils;

import java.util.Locale;

import online.yyjc.luohe.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class TimeHMPickerPop implements View.OnClickListener {

    private final PopUtils pop;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private TextView tvBind;
    /**
     * The same array is refilled and returned by every getTimeHM call, so a caller holding an
     * earlier result sees it overwritten.
     */
    private final int[] timeInts;
    private final PickerTimeHelper helper;
    private TextView tv_no,tv_ok;

    /**
     * The order matters: initView creates npHour and npMinute, which would still be null if
     * PickerTimeHelper were built first, and initListener needs tv_no and tv_ok to exist already.
     */
    public TimeHMPickerPop(BaseActivity act, boolean isSimple) {
        pop = new PopUtils(act);
        pop.setContentView(initView(act));
        helper = new PickerTimeHelper(npHour, npMinute, null, isSimple);
        timeInts = new int[2];
        initListener();
    }
    private View initView(BaseActivity act) {
        RelativeLayout rl = new RelativeLayout(act);
        rl.setBackgroundResource(R.color.white);
        int p = DpUtils.with(act).dip2px(16);

        tv_no = new TextView(act);
        // This id lets the divider be placed below this button through the BELOW rule.
        tv_no.setId(R.id.tv_clear);
        tv_no.setTextSize(16);
        tv_no.setPadding(p, p, p, p);
        tv_no.setTextColor(ContextCompat.getColor(act,R.color.font_black));
        tv_no.setText("取消");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_START);
        rl.addView(tv_no, rlp);

        tv_ok = new TextView(act);
        tv_ok.setTextSize(16);
        tv_ok.setPadding(p, p, p, p);
        tv_ok.setTextColor(ContextCompat.getColor(act,R.color.font_blue_dark));
        tv_ok.setText("确定");
        rlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
        rl.addView(tv_ok, rlp);

        View divider = new View(act);
        // This id lets the picker row be anchored below the divider.
        divider.setId(R.id.v_divider);
        divider.setBackgroundResource(R.color.gray);
        rlp = new RelativeLayout.LayoutParams(MATCH_PARENT, 3);
        rlp.leftMargin = 15;
        rlp.rightMargin = 15;
        rlp.addRule(RelativeLayout.BELOW, tv_no.getId());
        rl.addView(divider, rlp);

        LinearLayout ll = new LinearLayout(act);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rlp.leftMargin = 15;
        rlp.rightMargin = 15;
        rlp.addRule(RelativeLayout.BELOW, divider.getId());
        rl.addView(ll, rlp);

        npHour = new NumberPicker(act);
        npMinute = new NumberPicker(act);

        //滑动时，滚动轮不能循环
        npHour.setWrapSelectorWheel(false);
        npMinute.setWrapSelectorWheel(false);
        //滑动时，不能编辑
        npHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Both pickers share these params, so with zero width and weight 1 they split the row's
        // free space equally on either side of the colon.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        llp.weight = 1;
        llp.rightMargin = 15;
        llp.leftMargin = 15;

        TextView dot = new TextView(act);
        dot.setText(":");
        dot.setTextColor(ContextCompat.getColor(act,R.color.font_black));
        dot.setTextSize(16);
        dot.setPadding(18, 18, 18, 18);
        dot.setGravity(Gravity.CENTER);

        ll.addView(npHour, llp);
        ll.addView(dot, WRAP_CONTENT, MATCH_PARENT);
        ll.addView(npMinute, llp);

        return rl;
    }

    private void initListener() {
        tv_no.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Cancel closes the popup without touching the bound view, while confirm writes the
        // current selection first and then closes.
        if (v == tv_no) {
            pop.dismiss();
        } else if (v == tv_ok) {
            setTvBindText(tvBind);
            pop.dismiss();
        } else if (v == tvBind) {
            // A tap on the bound view reopens the popup. Its tag, when set, must be an Integer or
            // the cast throws.
            show(tvBind, tvBind.getTag() == null ? 0 : (int) tvBind.getTag());
        }
    }

    private void setTvBindText(TextView tvBind) {
        if (tvBind != null) {
            // Both fields are zero-padded, e.g. hour 9 and minute 5 give "09:05".
            tvBind.setText(String.format(Locale.CHINA, "%02d:%02d"
                    , helper.getHour(), helper.getMin()));
        }
    }

    public int[] getTimeHM() {
        timeInts[0] = helper.getHour();
        timeInts[1] = helper.getMin();
        return timeInts;
    }

    public String getTimeHMStr() {
        return String.format(Locale.CHINA, "%02d:%02d", helper.getHour(), helper.getMin());
    }

    public void show(View v , int offsetY) {
        pop.show(v, Gravity.BOTTOM, 0, 0);

    }

    public void dismiss() {
        pop.dismiss();
    }

    /**
     * This writes the current picker time into the view at once and makes taps on it reopen the
     * popup. Passing null clears the binding, so confirm then writes nothing.
     */
    public void bindTextView(TextView tvBind) {
        this.tvBind = tvBind;
        setTvBindText(tvBind);
        if (tvBind != null) {
            tvBind.setOnClickListener(this);
        }
    }
}
