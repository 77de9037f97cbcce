/*
 * Lists user loan applications with applicant, phone, amount, duration, monthly payment and
 * education. The list stays empty until refreshData supplies data, which replaces the list and
 * triggers a redraw. Each row formats its amount and payment while binding. Tapping the phone
 * number passes the row's displayed mobile and name to the registered OnMobileClickListener.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.UserApplicationResponse;

import java.math.BigDecimal;
import java.util.List;

public class UserApplicationListViewAdapter extends BaseAdapter {
    private Context context;
    private List<UserApplicationResponse.UserApplicationList.UserApplicationInfo> infos;
    private OnMobileClickListener onMobileClickListener;

    /**
     * @param context
     */
    public UserApplicationListViewAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<UserApplicationResponse.UserApplicationList.UserApplicationInfo> infos) {
        this.infos = infos;
        //刷新数据提示adapter重新加载
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView is never asked for a position before
        // refreshData supplies entries.
        if (infos != null && infos.size() > 0) {
            return infos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of an entry when no data has been set.
        if (infos != null && infos.size() > 0) {
            return infos.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 用户申请Item
     */
    class ViewHolder {
        TextView tvProposer;
        TextView tvNumber;
        TextView tvLimit;
        TextView tvDeadline;
        TextView tvMonthPayment;
        TextView tvEducation;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row brings its ViewHolder in its tag, so the view lookups run only once per
        // inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lv_user_application, null);
            viewHolder.tvProposer = (TextView) view.findViewById(R.id.tv_proposer);
            viewHolder.tvNumber = (TextView) view.findViewById(R.id.tv_proposer_number);
            viewHolder.tvLimit = (TextView) view.findViewById(R.id.tv_limit);
            viewHolder.tvDeadline = (TextView) view.findViewById(R.id.tv_deadline);
            viewHolder.tvMonthPayment = (TextView) view.findViewById(R.id.tv_month_payment);
            viewHolder.tvEducation = (TextView) view.findViewById(R.id.tv_education);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        if (infos != null && infos.size() > 0) {
            UserApplicationResponse.UserApplicationList.UserApplicationInfo info = infos.get(i);
            // A null entry leaves the row's views unchanged, so a recycled row would still show
            // whatever it showed before.
            if (info != null) {
                String applyAmount = info.getApplyAmount();
                // The amount string must parse as a decimal number, or the BigDecimal constructor
                // throws NumberFormatException.
                BigDecimal divide = new BigDecimal(applyAmount);
                // compareTo returns -1 only when the amount is below 10000, so this branch covers
                // 10000 and above. For example "25000" becomes 2.5, is rounded to "2.50" and gets
                // the ten-thousand suffix, while "8000" is shown unchanged. Dividing by 10000
                // always gives an exact result, so divide needs no rounding mode here.
                if (divide.compareTo(BigDecimal.valueOf(10000)) != -1) {//除以10000 结果大于或等于1
                    applyAmount = divide.divide(BigDecimal.valueOf(10000)).setScale(2, divide.ROUND_HALF_UP).toString() + "万";
                }
                viewHolder.tvProposer.setText(info.getUserName());
                viewHolder.tvNumber.setText(info.getUserMobile());
                viewHolder.tvLimit.setText(applyAmount);
                // The duration is shown as a number with the month suffix appended.
                viewHolder.tvDeadline.setText(info.getApplyDuration() + "月");
                // The monthly payment is rounded half-up to two decimals, so 1234.565 shows as
                // 1234.57.
                viewHolder.tvMonthPayment.setText(info.getMonthPayAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                viewHolder.tvEducation.setText(info.getEducationDegree());
            }
        }
        // The handler reads the TextViews when the tap happens, so it reports what the row shows
        // at that moment, which could be another entry's data after recycling.
        viewHolder.tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the number are ignored.
                if (onMobileClickListener != null) {
                    onMobileClickListener.onMobileClick(viewHolder.tvNumber.getText().toString().trim(), viewHolder.tvProposer.getText().toString().trim());
                }
            }
        });
        return view;
    }

    public void setOnMobileClickListener(OnMobileClickListener onMobileClickListener) {
        this.onMobileClickListener = onMobileClickListener;
    }

    public interface OnMobileClickListener {
        void onMobileClick(String mobile, String name);
    }
}
