/*
 * A base list adapter in which each row is one TextView: subclasses turn an item into text and may
 * react to taps. The backing list is exposed through getList so loaders can fill it and then
 * notify this adapter.
 */
package com.brilevel.fumes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.luohe.R;

/** 每行一段文字的列表，点击一行回调 onClick */
public abstract class TextAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> list;

    public TextAdapter() {
        this(new ArrayList<T>());
    }

    public TextAdapter(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    protected abstract CharSequence text(T item);

    protected void onClick(BaseActivity act, T item) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assumes item_text's root is a TextView, since onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T item = list.get(position);
        ((TextView) holder.itemView).setText(text(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap hands the row's item to onClick; the view's context must be a BaseActivity
                // or the cast fails.
                TextAdapter.this.onClick((BaseActivity) v.getContext(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
