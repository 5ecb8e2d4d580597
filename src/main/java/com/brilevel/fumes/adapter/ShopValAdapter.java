package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilevel.fumes.bean.ShopValInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopValAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ShopValInfo> list = new ArrayList<>();
    public List<ShopValInfo> getList() { return list; }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return new RecyclerView.ViewHolder(new View(p.getContext())) { }; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
    @Override public int getItemCount() { return list.size(); }
}
