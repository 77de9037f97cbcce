/*
 * Grid variant of the option list. It starts empty with the grid cell layout, and setDates
 * replaces its options and redraws at once.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;

import com.zaltaren.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选面板的选项格子，选中的一格高亮；选项由 setDates 给出
 */
public class ScreenGridItemAdapter extends ScreenItemAdapter {

    public ScreenGridItemAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.item_screen_grid);
    }

    public void setDates(List<String> dates) {
        // The checked position is kept across new option lists.
        list = dates;
        notifyDataSetChanged();
    }
}
