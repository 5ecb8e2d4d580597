/*
 * A popup list of strings. setData fills a ListView shown inside a PopUtils popup, and a tap
 * records the position, closes the popup and reports the text and position to the listener.
 */
package com.brilevel.fumes.ui.view.pop;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.view.PopUtils;

import online.yyjc.luohe.R;

/** 从一组文字中选一项 */
public class PickerPop implements AdapterView.OnItemClickListener {
    private final PopUtils pop;
    private final ListView lv;
    /**
     * Empty until setData is called; the same array backs the adapter, so data[position] is the
     * tapped row's text.
     */
    private String[] data = new String[0];
    private PopPickerListener listener;
    private int index = -1;

    public PickerPop(BaseActivity act) {
        pop = new PopUtils(act);
        lv = new ListView(act);
        lv.setBackgroundResource(R.color.white);
        lv.setOnItemClickListener(this);
        pop.setContentView(lv);
    }

    public PickerPop setData(String[] data) {
        this.data = data;
        lv.setAdapter(new ArrayAdapter<>(lv.getContext(), android.R.layout.simple_list_item_1, data));
        return this;
    }

    public PickerPop setListener(PopPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View v) {
        show(v, 0);
    }

    public void show(View v, int offsetY) {
        pop.show(v, Gravity.BOTTOM, 0, offsetY);
    }

    /** 选中的序号，未选为-1 */
    public int getIndex() {
        return index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is recorded even when there is no listener, so getIndex works either way.
        index = position;
        pop.dismiss();
        if (listener != null) listener.onPopPicker(this, data[position], position);
    }

    public interface PopPickerListener {
        void onPopPicker(Object src, String value, int index);
    }
}
