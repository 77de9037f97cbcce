/*
 * Shows loan applications one per row, filling the logo, product name, company, amount, term and
 * time from each ApplyFor. Data arrive through setDatas, and rows are reused through a ViewHolder
 * kept in the view's tag. Until setDatas is called, or after a null list is set, the list is
 * empty.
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
import com.zaltaren.mobile.bean.ApplyFor;

import java.util.List;

/**
 * 我的申请列表：产品、贷款公司、申请金额、期限和申请时间
 */
public class ApplyForAdapter extends BaseAdapter {
    private Context context;
    private List<ApplyFor> datas;

    public ApplyForAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDatas(List<ApplyFor> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attach set to false keeps the row layout's own size parameters
            // without adding the row to the parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_apply_for, parent, false);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_apply_logo);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_apply_product_name);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_apply_company_name);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_apply_amount);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_apply_duration);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_apply_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyFor applyFor = datas.get(position);
        // Glide loads the logo asynchronously and replaces any earlier load into this reused image
        // view.
        Glide.with(context).load(applyFor.getCompanyLogo()).into(holder.ivLogo);
        holder.tvProductName.setText(applyFor.getProductName());
        holder.tvCompanyName.setText(applyFor.getCompanySimpleName());
        // Example: amount 5000 and duration 12 show 申请金额：5000元 and 贷款期限：12个月.
        holder.tvAmount.setText("申请金额：" + applyFor.getAmount() + "元");
        holder.tvDuration.setText("贷款期限：" + applyFor.getDuration() + "个月");
        holder.tvTime.setText("申请时间：" + applyFor.getApplyTime());
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView ivLogo;
        TextView tvProductName;
        TextView tvCompanyName;
        TextView tvAmount;
        TextView tvDuration;
        TextView tvTime;
    }
}
