package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选面板的选项格子，选中的一格高亮
 */
public class ScreenGridItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> dates = new ArrayList<>();
    private int checkItem = 0;

    public ScreenGridItemAdapter(Context context) {
        this.context = context;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_screen_grid, null);
        }
        TextView text = (TextView) convertView;
        text.setText(dates.get(position));
        text.setActivated(position == checkItem);
        return convertView;
    }
}
