/*
 * Lists pledge loan products from one of two lists, chosen once by the constructor flag. When
 * isLoanCompany is true, rows come from datas, which setLoanProductData sets. Otherwise they come
 * from products, which setData sets. Both setters keep the caller's list and redraw. Each row
 * shows the product name, the amount range, the days to disbursement, the monthly fee rate when it
 * rounds above zero, and the term range in months. The flag never changes after construction, so
 * only the list it selects is ever shown.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.GetLoanProductResponse;
import com.zaltaren.mobile.utils.LoanUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 质押类产品Adapter
 */

public class PledgeListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Picks which of the two lists the count, the rows and the item lookups use.
     */
    private boolean isLoanCompany = false;//是否是借款公司

    List<GetLoanProductResponse.LoanProduct> datas;
    private List<GetLoanProductResponse.LoanProduct> products;


    public PledgeListViewAdapter(Context context, boolean isLoanCompany) {
        this.context = context;
        this.isLoanCompany = isLoanCompany;
    }

    @Override
    public int getCount() {
        // The count stays zero until the matching list is set. A null list and an empty list count
        // the same.
        int size = 0;
        if (isLoanCompany) {
            if (datas != null && datas.size() > 0) {
                size = datas.size();
            }
        } else {
            if (products != null && products.size() > 0) {
                size = products.size();
            }
        }

        return size;
    }

    @Override
    public Object getItem(int i) {
        Object o = null;
        if (isLoanCompany) {
            // datas is read without a null check, so setLoanProductData must be called before
            // items are requested in loan-company mode.
            o = datas.get(i);
        } else {
            if (products != null) {
                o = products.get(i - 3);
            }
        }
        return o;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_loan_pledge, null);
            holder.tvLoanProductName = ((TextView) convertView.findViewById(R.id.tv_pledge_product_name));
            holder.ivLoanTuijian = (ImageView) convertView.findViewById(R.id.iv_pledge_tuijian);
            holder.tvLoanAmount = ((TextView) convertView.findViewById(R.id.tv_pledge_loan_amount));
            holder.tvLoanDays = ((TextView) convertView.findViewById(R.id.tv_pledge_loan_days));
            holder.tvLoanCommissions = ((TextView) convertView.findViewById(R.id.tv_pledge_loan_commissions));
            holder.tvLoanDeadline = ((TextView) convertView.findViewById(R.id.tv_pledge_loan_deadline));
            holder.tvLoanRequest = ((TextView) convertView.findViewById(R.id.tv_pledge_loan_request));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!isLoanCompany) {
            if (products != null) {
                // Both branches fill the row the same way from their own list. Only the
                // loan-company branch also hides the recommendation image.
                GetLoanProductResponse.LoanProduct loanProduct = products.get(position);
                BigDecimal amountMin = loanProduct.getAmountMin();
                BigDecimal amountMax = loanProduct.getAmountMax();
                String s_amountMin = LoanUtil.BigDecimalToString(amountMin);
                String s_amountMax = LoanUtil.BigDecimalToString(amountMax);
                holder.tvLoanProductName.setText(loanProduct.getProductName());
                holder.tvLoanAmount.setText(s_amountMin + "~" + s_amountMax);
                holder.tvLoanDays.setText(loanProduct.getLoanGetDuration() + "天放款");
                // The monthly fee is scaled by 100 and rounded half-up to two places, so 0.0125
                // gives "1.25" and the label "月综合费率1.25%". A fee that rounds to "0.00", such as
                // 0.00004, hides the label. The fee must be non-null.
                String s2 = loanProduct.getFeeMonth().multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                if (s2.equals("0.00")) {
                    holder.tvLoanCommissions.setVisibility(View.GONE);
                } else {
                    holder.tvLoanCommissions.setVisibility(View.VISIBLE);
                    holder.tvLoanCommissions.setText("月综合费率" + s2 + "%");
                }
                // The term label puts the minimum and maximum months around "~", so 3 and 12 give
                // "贷款期限3~12个月".
                holder.tvLoanDeadline.setText("贷款期限" + loanProduct.getMinCreditDuration() + "~" + loanProduct.getMaxCreditDuration() + "个月");
            }
        } else {
            // The image is hidden on every bind in this mode, so recycled rows never show it.
            holder.ivLoanTuijian.setVisibility(View.GONE);
            if (datas != null) {
                GetLoanProductResponse.LoanProduct loanProduct = datas.get(position);
                BigDecimal amountMin = loanProduct.getAmountMin();
                BigDecimal amountMax = loanProduct.getAmountMax();
                String s_amountMin = LoanUtil.BigDecimalToString(amountMin);
                String s_amountMax = LoanUtil.BigDecimalToString(amountMax);
                holder.tvLoanProductName.setText(loanProduct.getProductName());
                holder.tvLoanAmount.setText(s_amountMin + "~" + s_amountMax);
                holder.tvLoanDays.setText(loanProduct.getLoanGetDuration() + "天放款");
                String s2 = loanProduct.getFeeMonth().multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                if (s2.equals("0.00")) {
                    holder.tvLoanCommissions.setVisibility(View.GONE);
                } else {
                    holder.tvLoanCommissions.setVisibility(View.VISIBLE);
                    holder.tvLoanCommissions.setText("月综合费率" + s2 + "%");
                }
                holder.tvLoanDeadline.setText("贷款期限" + loanProduct.getMinCreditDuration() + "~" + loanProduct.getMaxCreditDuration() + "个月");
            }
        }

        return convertView;

    }

    public class ViewHolder {
        TextView tvLoanProductName;
        TextView tvLoanAmount;
        TextView tvLoanDays;
        TextView tvLoanCommissions;
        TextView tvLoanDeadline;
        TextView tvLoanRequest;
        ImageView ivLoanTuijian;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and redraws. Later changes to that list
     * appear on the next redraw.
     */
    public void setData(List<GetLoanProductResponse.LoanProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public int getProductId(int _position) {
        int productId = 0;
        if (isLoanCompany) {
            // In loan-company mode the id is read from datas at the given position.
            productId = datas.get(_position).getId();
        } else {
            productId = products.get(_position - 3).getId();
        }
        return productId;
    }

    /**
     * Sets the list used in loan-company mode and redraws. It has no effect on what is shown when
     * isLoanCompany is false.
     */
    public void setLoanProductData(List<GetLoanProductResponse.LoanProduct> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
