/*
 * Shows credit products in a list, one reusable row per product. refreshData swaps in a new list
 * and calls notifyDataSetChanged; a null or empty list yields zero rows. getView caches the row's
 * TextViews in a ViewHolder kept in the view tag. It then formats the amount range with a 万 unit
 * for large values, the term range in months, the collateral type and the monthly fee as a
 * percentage.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CreditProductResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 信用产品view适配器 <br/>
 */
public class CreditProductListViewAdapter extends BaseAdapter {

    private Context context;
    private List<CreditProductResponse.CreditProductList.CreditProductInfo> infos;//信用产品数据

    public CreditProductListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than copying it; null is accepted and shows nothing.
     */
    public void refreshData(List<CreditProductResponse.CreditProductList.CreditProductInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (infos != null && infos.size() > 0) {
            return infos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (infos != null &&
                infos.size() > 0) {
            // Only an empty or null list yields null; an index outside a non-empty list still
            // throws from List.get.
            return infos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // by setTag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lv_credit_product, null);
            viewHolder.tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            viewHolder.tvProductType = (TextView) view.findViewById(R.id.tv_product_type);
            viewHolder.tvLimitScope = (TextView) view.findViewById(R.id.tv_limit_scope);
            viewHolder.tvDeadline = (TextView) view.findViewById(R.id.tv_deadline);
            viewHolder.tvInterestRate = (TextView) view.findViewById(R.id.tv_interest_rate);
            viewHolder.tvServicePeople = (TextView) view.findViewById(R.id.tv_service_people);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();

        }
        if (infos != null && infos.size() > 0) {

            CreditProductResponse.CreditProductList.CreditProductInfo info = infos.get(position);

            // Both bounds are rounded half-up to one decimal place first, so 5000 displays as
            // "5000.0".
            BigDecimal minAmount = info.getMinAmount().setScale(1, BigDecimal.ROUND_HALF_UP);
            BigDecimal maxAmount = info.getMaxAmount().setScale(1, BigDecimal.ROUND_HALF_UP);

            String limitMinAmountStr = minAmount.toString();
            String limitMaxAmountStr = maxAmount.toString();

            // compareTo not returning -1 means the amount is at least 10000. It is then divided by
            // 10000 and suffixed with 万; a zero decimal is dropped, so 50000.0 becomes "5万" while
            // 15000.0 becomes "1.5万".
            if (minAmount.compareTo(BigDecimal.valueOf(10000)) != -1) {
                String temp = minAmount.divide(BigDecimal.valueOf(10000)).setScale(1,BigDecimal.ROUND_HALF_UP).toString();
                if (temp.split("\\.")[1].equals("0")) {
                    limitMinAmountStr = temp.split("\\.")[0] + "万";
                } else {
                    limitMinAmountStr = temp + "万";
                }
            }

            if (maxAmount.compareTo(BigDecimal.valueOf(10000)) != -1) {
                String temp = maxAmount.divide(BigDecimal.valueOf(10000)).setScale(1,BigDecimal.ROUND_HALF_UP).toString();
                if (temp.split("\\.")[1].equals("0")) {
                    limitMaxAmountStr = temp.split("\\.")[0] + "万";
                } else {
                    limitMaxAmountStr = temp + "万";
                }
            }

            viewHolder.tvProductName.setText(info.getProductName());
            // Type "0" maps to 无抵押 (no collateral); any other value shows 有抵押.
            viewHolder.tvProductType.setText(info.getProductType().equals("0") ? "无抵押" : "有抵押");
            viewHolder.tvLimitScope.setText(limitMinAmountStr + "-" + limitMaxAmountStr);
            // Marks the range text as selected, which is what lets a TextView run a marquee when
            // its layout sets marquee ellipsizing.
            viewHolder.tvLimitScope.setSelected(true);
            // Durations are shown as given, with a month unit, e.g. 3 and 12 give "3-12月".
            viewHolder.tvDeadline.setText(info.getMinDuration()+"-"+info.getMaxDuration()+"月");
            // Only these two exact zero strings show the placeholder; a fee such as "0" would go
            // to the else branch and show "0.00% / 月".
            if(info.getMonthFee().equals("0.00") || info.getMonthFee().equals("0.0000")){
                viewHolder.tvInterestRate.setText("- / 月");
            }else{
                // The monthly fee is a fraction: "0.01239" times 100 is 1.239, cut down (not
                // rounded) to "1.23% / 月".
                BigDecimal interestRate = new BigDecimal(info.getMonthFee()).multiply(BigDecimal.valueOf(100));
                viewHolder.tvInterestRate.setText( interestRate.setScale(2,BigDecimal.ROUND_DOWN).toString()+"% / 月");
            }
            viewHolder.tvServicePeople.setText(info.getProfessionName());
        }

        return view;
    }

    class ViewHolder {
        TextView tvProductName;//产品名称
        TextView tvProductType;//产品类型
        TextView tvLimitScope;//额度范围
        TextView tvDeadline;//年限
        TextView tvInterestRate;//费率
        TextView tvServicePeople;//服务人群
    }
}
