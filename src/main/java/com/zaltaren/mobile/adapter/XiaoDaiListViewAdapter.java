/*
 * Lists lending institutions with name, slogan, product and applicant counts, and a logo. setData
 * replaces the list and triggers a redraw, and before that the list has no rows. getView indexes
 * the list with its position directly. getItem and getProductId instead treat the position they
 * receive as one greater than the list index.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.GetLoanCompanyResponse;

import java.util.List;

public class XiaoDaiListViewAdapter extends BaseAdapter {
    private Context context;
    private List<GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo> companys;

    /**
     * @param context
     */
    public XiaoDaiListViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView binds nothing until setData is called.
        if (companys != null && companys.size() > 0) {
            return companys.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        if (companys != null) {
            // The position is shifted down by one, so position 1 returns the first company.
            return companys.get(i - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class ViewHolder {
        LinearLayout llItem;
        ImageView ivLoanLogo;
        RelativeLayout rlCertified;
        TextView tvLoanName;
        TextView tvSlogan;
        ImageView ivNew;
        TextView tvProductCount;
        TextView tvRequestCount;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row brings its ViewHolder in its tag, so the eight view lookups run once per
        // inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lv_loan_xiaodai, null);
            viewHolder.llItem = (LinearLayout) view.findViewById(R.id.ll_xiaodai_item);
            viewHolder.ivLoanLogo = (ImageView) view.findViewById(R.id.iv_loan_logo);
            viewHolder.rlCertified = (RelativeLayout) view.findViewById(R.id.rl_certified);
            viewHolder.tvLoanName = (TextView) view.findViewById(R.id.tv_loan_name);
            viewHolder.tvSlogan = (TextView) view.findViewById(R.id.tv_slogan);
            viewHolder.ivNew = (ImageView) view.findViewById(R.id.iv_new);
            viewHolder.tvProductCount = (TextView) view.findViewById(R.id.tv_product_count);
            viewHolder.tvRequestCount = (TextView) view.findViewById(R.id.tv_request_count);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        /**
         * 设置背景透明度
         */
        viewHolder.rlCertified.getBackground().setAlpha(55);

        if (companys != null) {
            // A null entry skips binding, so a recycled row keeps the previous entry's text and
            // logo.
            if (companys.get(i) != null) {
                GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo info = companys.get(i);
                viewHolder.tvLoanName.setText(info.getSimpleName());
                viewHolder.tvSlogan.setText(info.getSlogan());
                // The product and applicant counts are shown as plain numbers followed by their
                // unit labels.
                viewHolder.tvProductCount.setText(info.getTotalProduct() + " 款产品");
                viewHolder.tvRequestCount.setText(info.getTotalApplyCustomer() + " 人申请");
                //加载机构logo图片
                Glide.with(context).load(info.getLogo()).into(viewHolder.ivLoanLogo);
            }
        }

        return view;
    }

    /**
     * 刷新数据
     *
     * @param companys
     */
    public void setData(List<GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo> companys) {
        // Replacing the list and notifying makes the ListView call getCount and getView again with
        // the new data.
        this.companys = companys;
        //刷新数据提示adapter重新加载
        notifyDataSetChanged();
    }

    /**
     * 根据选中的position 获取到产品ID
     *
     * @param position
     * @return
     */
    public int getProductId(int position) {
        // The position is shifted by one, so position 1 returns the first company's id. setData
        // must have been called before this, because companys is used without a null check.
        return companys.get(position - 1).getId();
    }
}
