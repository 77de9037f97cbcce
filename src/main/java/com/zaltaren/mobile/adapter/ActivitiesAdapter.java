/*
 * Backs a list of banner items. Each row is inflated from item_activities, gets its title, and has
 * its picture loaded through Glide. Rows are reused through a ViewHolder kept in the view's tag,
 * so the view lookups happen once per new row. A null list shows no rows.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.BannerList;

import java.util.List;

/**
 * 活动专区列表：活动图片和标题
 */
public class ActivitiesAdapter extends BaseAdapter {
    private List<BannerList.ResultBean> list;
    private Context context;

    public ActivitiesAdapter(List<BannerList.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder vh;
        if (convertView == null) {
            // With a null parent, the layout's own size parameters on the root view are not
            // applied, and the row takes the list's defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activities, null);
            vh = new ViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.img_activity);
            vh.title = (TextView) convertView.findViewById(R.id.tv_activity_title);
            convertView.setTag(vh);
        } else {
            // A reused row already carries its holder, so only the data below is rebound.
            vh = (ViewHolder) convertView.getTag();
        }
        BannerList.ResultBean item = list.get(position);
        vh.title.setText(item.getTitle());
        // Glide loads the picture asynchronously into the reused image view, replacing any earlier
        // request for that view.
        Glide.with(context).load(item.getPicUrl()).into(vh.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
    }
}
