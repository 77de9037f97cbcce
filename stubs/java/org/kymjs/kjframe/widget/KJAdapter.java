/*
 * Stand-in for kjframe's KJAdapter, which isn't served here: a list adapter over a collection that
 * inflates one row layout, keeps the row's views in an AdapterHolder and hands each row to convert().
 */
package org.kymjs.kjframe.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
    private List<T> datas;
    private final int itemLayoutId;
    private boolean isScrolling;

    public KJAdapter(AbsListView view, Collection<T> datas, int itemLayoutId) {
        this.datas = asList(datas);
        this.itemLayoutId = itemLayoutId;
        view.setOnScrollListener(this);
    }

    //A List is kept by reference, so changes to it show after notifyDataSetChanged()
    @SuppressWarnings("unchecked")
    private List<T> asList(Collection<T> datas) {
        if (datas == null) {
            return new ArrayList<T>();
        }
        return datas instanceof List ? (List<T>) datas : new ArrayList<T>(datas);
    }

    //Shows the given collection instead of the current one
    public void refresh(Collection<T> datas) {
        this.datas = asList(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            holder = new AdapterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdapterHolder) convertView.getTag();
        }
        convert(holder, getItem(position), isScrolling, position);
        return convertView;
    }

    public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

    public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
        convert(helper, item, isScrolling);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
