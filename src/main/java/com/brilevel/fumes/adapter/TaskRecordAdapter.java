/*
 * Shows a date-range header at adapter position 0, followed by one text row per task, so list
 * index i appears at position i + 1. The header holder is kept in a field. Tapping either date
 * opens a picker. Any text change in the header empties the task list and refreshes the view,
 * which leaves reloading to the caller. getTaskHolder hands out the header only once both dates
 * are filled. Tapping an unfinished task opens TaskFormActivity for a result.
 */
package com.brilevel.fumes.adapter;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.applib.other.JsonUtils;

import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.ui.home.TaskFormActivity;

import java.util.Calendar;
import java.util.List;

import online.yyjc.luohe.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/** 第0行选起止日期，其后为任务 */
public class TaskRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TaskBean> list;
    /**
     * Set when the header view is created, so it stays null until the RecyclerView asks for view
     * type 0.
     */
    private TaskHolder header;

    public TaskRecordAdapter(List<TaskBean> list, String shopId) {
        this.list = list;
    }

    /** 起止日期都选了才返回 */
    public TaskHolder getTaskHolder() {
        // Null if the header was never created or either date is still empty, so a caller can
        // treat null as not ready.
        return header == null || header.tvs[0].length() == 0 || header.tvs[1].length() == 0 ? null : header;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for the header and 1 for every task row, so only two holder kinds exist.
        return Math.min(position, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) {
        // Creating the header also records it in the field that getTaskHolder reads.
        return type == 0 ? (header = new TaskHolder(header(p, "开始日期", "结束日期"))) : row(p);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The header is not rebound, so the dates the user picked stay as they are.
        if (position == 0) return;
        // Offset by one because position 0 is the header.
        final TaskBean t = list.get(position - 1);
        ((TextView) h.itemView).setText(FormatUtils.to("%s  %s  %s\n%s → %s：%s", t.getTaskId(),
                FormatUtils.toDateTime(t.getCreateTime()), t.isFinish() ? "已完成" : "未完成",
                t.getpUserName(), t.getExecutor(), t.getDescribe()));
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on finished tasks are ignored. An unfinished task is sent as JSON with
                // request code 101, and the cast requires the hosting context to be a
                // BaseActivity.
                if (!t.isFinish()) {
                    ((BaseActivity) v.getContext()).jumpToActivityForResult(TaskFormActivity.class, 101, JsonUtils.toJson(t));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the date fields show even when there are no tasks.
        return list.size() + 1;
    }

    static RecyclerView.ViewHolder row(ViewGroup p) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        // item_text's root must be a TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(p.getContext()).inflate(R.layout.item_text, p, false)) {
        };
    }

    static TextView[] header(ViewGroup p, String... hints) {
        LinearLayout ll = new LinearLayout(p.getContext());
        // Uses RecyclerView.LayoutParams because this LinearLayout becomes the item's root view.
        ll.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        TextView[] tvs = new TextView[hints.length];
        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = new TextView(p.getContext());
            tvs[i].setHint(hints[i]);
            tvs[i].setPadding(24, 36, 24, 36);
            // Each field gets width 0 and weight 1, so the two hints split the row into equal
            // halves.
            ll.addView(tvs[i], new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        }
        // Returns the fields rather than the layout; callers reach the layout through getParent.
        return tvs;
    }

    /** 点击 tv 选日期，显示为 yyyy-MM-dd */
    static void pickDate(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current date each time.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Calendar months start at 0, so month 0 is written as 01 and day 9 as 09.
                        tv.setText(FormatUtils.to("%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /** 条件一变就清空列表，从第0页载入 */
    static void clearOnChange(final RecyclerView.Adapter<?> adapter, final List<?> list, TextView... tvs) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the picker's setText, so each new date drops
                // the current tasks until the caller loads again.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        };
        for (TextView tv : tvs) tv.addTextChangedListener(watcher);
    }

    public class TaskHolder extends RecyclerView.ViewHolder {
        private final TextView[] tvs;

        TaskHolder(TextView[] tvs) {
            // The item view is the LinearLayout that header() attached the fields to, so this only
            // works after header() has added them.
            super((View) tvs[0].getParent());
            this.tvs = tvs;
            // Only the first two fields get pickers, matching the two hints passed in
            // onCreateViewHolder.
            pickDate(tvs[0]);
            pickDate(tvs[1]);
            clearOnChange(TaskRecordAdapter.this, list, tvs);
        }

        public String getStartStr() {
            return tvs[0].getText().toString();
        }

        public String getEndStr() {
            return tvs[1].getText().toString();
        }
    }
}
