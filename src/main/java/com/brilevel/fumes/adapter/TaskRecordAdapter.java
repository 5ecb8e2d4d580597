package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilevel.fumes.bean.TaskBean;

import java.util.List;

public class TaskRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public TaskRecordAdapter(List<TaskBean> list, String shopId) { }
    public TaskHolder getTaskHolder() { return null; }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new TaskHolder(new View(p.getContext())); }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
    @Override public int getItemCount() { return 0; }

    public class TaskHolder extends RecyclerView.ViewHolder {
        TaskHolder(View v) { super(v); }
        public String getStartStr() { return null; }
        public String getEndStr() { return null; }
    }
}
