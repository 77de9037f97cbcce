/*
 * Binds each entry of an ItouList result to one row of the listview_home_itou layout, showing its
 * title, its rate as a two-decimal percentage and its term in days. The isnew label appears only
 * for entries whose loan request has the product key "FUDAI". Rows are recycled, and each row
 * keeps its ViewHolder in its tag so the four TextViews are looked up only once per inflated row.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ItouList;

public class ItouAdapter extends BaseAdapter {
    Context context;
    private ItouList itouList;

    public ItouAdapter(ItouList itouList, Context context) {
        this.itouList = itouList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The result list is read from itouList on every call, so itouList and its result must be
        // non-null before the list is drawn.
        return itouList.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        return itouList.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a row is inflated and its
        // holder is stored in the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_home_itou, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);

            holder.isnew = (TextView) convertView.findViewById(R.id.isnew);
            holder.lilv = (TextView) convertView.findViewById(R.id.lilv);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row may still carry the value from
        // the entry it showed before.
        if ("FUDAI".equals(itouList.getResult().get(position).getLoanRequest().getProductKey())){
            holder.isnew.setVisibility(View.VISIBLE);
        }
        else {
            holder.isnew.setVisibility(View.GONE);
        }
        holder.title.setText(itouList.getResult().get(position).getTitle());

        // The rate string is parsed as a whole number and divided by 100, so "1250" becomes 12.5
        // and is shown as "12.50%". A rate that is not an integer string makes parseInt throw.
        holder.lilv.setText(String.format("%1$.2f", ((double) Integer.parseInt(itouList.getResult().get(position).getRate())) / 100) + "%");


        // The total day count goes between the term prefix and the day suffix, so 30 days shows as
        // "期限30天".
        holder.time.setText("期限"+itouList.getResult().get(position).getDuration().getTotalDays()+"天");
        return convertView;
    }

    /**
     * Caches the row's four views and is attached to the row as its tag.
     */
    class ViewHolder {
        private TextView title;
        private TextView isnew;
        private TextView lilv;
        private TextView time;

    }
}
