/*
 * Shows a list of detail entries, each with its occur time, occur type and points, reusing row
 * views through a ViewHolder stored in the view tag. The list is fixed at construction. A positive
 * points value is multiplied by the entry's reward count before display.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.Testbean;

import java.util.List;

public class GamecoinAdapter extends BaseAdapter {
    private List<Testbean.ResultBean.DetailListBean> list;
    Context context;

    public GamecoinAdapter(List<Testbean.ResultBean.DetailListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        Testbean.ResultBean.DetailListBean item = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_item, null);
            vh = new ViewHolder();
            vh.time = (TextView) convertView.findViewById(R.id.tv_signTime);
            vh.occurtype = (TextView) convertView.findViewById(R.id.tv_occurtype);
            vh.points = (TextView) convertView.findViewById(R.id.tv_points);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.occurtype.setText(item.occurType);
        vh.time.setText(item.occurTime);
        // 正积分按奖励倍数显示
        if (item.points > 0) {
            // Positive values get a plus sign after multiplying, e.g. 5 points with rewardsNums 2
            // shows "+10"; zero or negative values are shown unchanged, e.g. "0" or "-3".
            vh.points.setText("+" + item.points*item.rewardsNums);
        } else {
            vh.points.setText("" + item.points);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView time;
        TextView occurtype;
        TextView points;
    }
}
