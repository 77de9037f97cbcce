/*
 * Feeds an expandable list of credit-quota changes grouped by month. groupList holds one month
 * string per group, and itemList holds the details for the group at the same index, so both lists
 * must have the same length and order. Group rows show the month with one leading zero removed,
 * followed by "月". Child rows show the change time, the detail name and the signed change amount
 * with thousands separators and two decimals. Rows are recycled through holder objects kept in
 * each view's tag.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CreditDetail;

import java.text.DecimalFormat;
import java.util.List;

public class LimitDetailAdapter extends BaseExpandableListAdapter {
    private List<String> groupList;
    private List<List<CreditDetail.Detail>> itemList;


    /**
     * The context argument is accepted but not stored.
     */
    public LimitDetailAdapter(Context context, List<String> groupList,
                              List<List<CreditDetail.Detail>> itemList) {
        this.groupList = groupList;
        this.itemList = itemList;

    }

    @Override
    public int getGroupCount() {

        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group index is used directly on itemList, so a group without a matching inner list
        // is out of range.
        return itemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the data changes, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            // The group row inflates from the parent's context, because this adapter keeps no
            // Context of its own.
            convertView = View.inflate(parent.getContext(), R.layout.limit_item_month, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Month "03" is shown as "3月", and "12" is shown unchanged as "12月".
        holder.tvMonth.setText(getStr(groupList.get(groupPosition)) + "月");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.limit_item, null);
            holder = new ChildViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);


        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tvDate.setText(itemList.get(groupPosition).get(childPosition).getChangeTime());
        holder.tvText.setText(itemList.get(groupPosition).get(childPosition).getDetailName());
        // The sign is decided from the first character of the amount's text. Non-negative amounts
        // get an explicit "+", so 1500 shows as "+1,500.00". DecimalFormat already writes the
        // minus itself, so -200.5 shows as "-200.50". The amount must be non-null with non-empty
        // text, and it must be a Number for DecimalFormat.
        if (!itemList.get(groupPosition).get(childPosition).getAvailableQuotaChangeAcount().toString().substring(0, 1).equals("-")) {
            holder.tvMoney.setText("+" + new DecimalFormat(",##0.00").format(itemList.get(groupPosition).get(childPosition).getAvailableQuotaChangeAcount()));
        } else {
            holder.tvMoney.setText(new DecimalFormat(",##0.00").format(itemList.get(groupPosition).get(childPosition).getAvailableQuotaChangeAcount()));
        }

        return convertView;
    }

    /**
     * Removes at most one leading zero, so "05" gives "5" and "0" gives "". The string must be
     * non-empty, or substring throws.
     */
    private String getStr(String s) {
        if (s.substring(0, 1).equals("0")) {
            return s.substring(1);
        } else {
            return s;
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so click events reach the list's child click listener.
        return true;
    }

    public class ChildViewHolder {
        private TextView tvDate;
        private TextView tvText;
        private TextView tvMoney;
    }

    public class GroupViewHolder {
        private TextView tvMonth;
    }
}
