package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;

import java.util.List;

public class FumeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FumeRecordAdapter(List<DeviceState> fumes, List<DeviceInfo> devices, String shopId) { }
    public void notifyHeaderListChange() { }
    public FumeHolder getPickHolder() { return null; }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new FumeHolder(new View(p.getContext())); }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
    @Override public int getItemCount() { return 0; }

    public class FumeHolder extends RecyclerView.ViewHolder {
        FumeHolder(View v) { super(v); }
        public String getStartStr() { return null; }
        public String getEndStr() { return null; }
        public String getMn() { return null; }
    }
}
