/*
 * Adapter for a readings list with a picker row on top: position 0 is a header with device, date,
 * start and end time fields, and each later position shows one DeviceState as a line of text. The
 * header holder is kept in a field when created, so callers read the chosen device and time range
 * through getPickHolder and refresh its device choices with notifyHeaderListChange after the
 * device list changes.
 */
package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;

import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.ui.home.DeviceStateActivity;
import com.brilevel.fumes.ui.view.pop.PickerPop;
import com.brilevel.fumes.ui.view.pop.TimeHMPickerPop;

import java.util.List;

/** 第0行选设备、日期和起止时间，其后为读数 */
public class FumeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DeviceState> fumes;
    private final List<DeviceInfo> devices;
    private FumeHolder header;

    public FumeRecordAdapter(List<DeviceState> fumes, List<DeviceInfo> devices, String shopId) {
        this.fumes = fumes;
        this.devices = devices;
    }

    public void notifyHeaderListChange() {
        if (header != null) header.setDevices();
    }

    /** 选了设备才返回 */
    public FumeHolder getPickHolder() {
        return header == null || header.mn == null ? null : header;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for position 0 and 1 for every other position.
        return Math.min(position, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int type) {
        return type == 0 ? (header = new FumeHolder((BaseActivity) p.getContext(),
                TaskRecordAdapter.header(p, "选择设备", "日期", "", ""))) : TaskRecordAdapter.row(p);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Rows are offset by one because the header takes position 0.
        if (position > 0) ((TextView) h.itemView).setText(DeviceStateActivity.line(fumes.get(position - 1)));
    }

    @Override
    public int getItemCount() {
        // One more than the readings, so an empty list still shows the header.
        return fumes.size() + 1;
    }

    public class FumeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PickerPop.PopPickerListener {
        private final TextView[] tvs;
        private final PickerPop pop;
        private String mn;

        FumeHolder(BaseActivity act, TextView[] tvs) {
            // The header row's root is taken as the parent of its first TextView.
            super((View) tvs[0].getParent());
            this.tvs = tvs;
            pop = new PickerPop(act).setListener(this);
            setDevices();
            tvs[0].setOnClickListener(this);
            tvs[1].setText(FormatUtils.toDate(System.currentTimeMillis()));
            TaskRecordAdapter.pickDate(tvs[1]);
            // 开始时间从 00:00 起，结束时间从现在起
            new TimeHMPickerPop(act, true).bindTextView(tvs[2]);
            new TimeHMPickerPop(act, false).bindTextView(tvs[3]);
            TaskRecordAdapter.clearOnChange(FumeRecordAdapter.this, fumes, tvs);
        }

        void setDevices() {
            // The picker's choices are the devices' mn values in list order.
            String[] data = new String[devices.size()];
            for (int i = 0; i < data.length; i++) data[i] = devices.get(i).getMn();
            pop.setData(data);
        }

        @Override
        public void onClick(View v) {
            pop.show(v);
        }

        @Override
        public void onPopPicker(Object src, String value, int index) {
            // The picked index is not used; mn becomes non-null here, which is what getPickHolder
            // checks.
            mn = value;
            tvs[0].setText(value);
        }

        public String getStartStr() {
            // Joins the date text and start time text and appends ":00"; the end string appends
            // ":59", so the end falls on the last second of its minute.
            return tvs[1].getText() + " " + tvs[2].getText() + ":00";
        }

        public String getEndStr() {
            return tvs[1].getText() + " " + tvs[3].getText() + ":59";
        }

        public String getMn() {
            return mn;
        }
    }
}
