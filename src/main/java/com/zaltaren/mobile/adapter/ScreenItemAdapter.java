/*
 * Lists string options, each in a layout whose root is a TextView, and marks the chosen option by
 * setting it activated so the layout's state drawables show the highlight. setCheckItem moves the
 * mark and redraws.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;

import java.util.List;

/**
 * 下拉菜单的选项列表，选中的一项高亮
 */
public class ScreenItemAdapter extends BaseAdapter {
    private Context context;
    private int layout;
    /**
     * Package-visible so that ScreenGridItemAdapter can replace the list.
     */
    List<String> list;
    /**
     * The first option is marked until setCheckItem says otherwise; a position outside the list
     * marks none.
     */
    private int checkItem = 0;

    public ScreenItemAdapter(Context context, List<String> list) {
        this(context, list, R.layout.item_screen_list);
    }

    //layout：一个选项的布局，本身就是 TextView
    ScreenItemAdapter(Context context, List<String> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, layout, null);
        }
        // The cast holds only because the layout's root is the TextView itself.
        TextView text = (TextView) convertView;
        text.setText(list.get(position));
        text.setActivated(position == checkItem);
        return convertView;
    }
}
