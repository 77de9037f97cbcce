/*
 * Shows only loans whose status is "OPENED", taken from the list given to setDates. getCount
 * counts those loans, and openedIndex maps a list position to the index of the matching open loan
 * in the full list; both getItem and getView use it. Each row shows the title, rate, term and
 * minimum amount, a status badge from getTouziStatus, and a marker for product key "FUDAI".
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.Loan_itou;
import com.zaltaren.mobile.utils.LoanUtil;

import java.util.List;

public class InvestmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setDates is called. getCount then returns 0, while getItem and getView expect the
     * list to be set.
     */
    private List<Loan_itou> dates;
    private View view;

    public InvestmentAdapter(Context context) {
        this.context = context;
    }

    //获得项目总长
    @Override
    public int getCount() {
        if (dates == null) {
            return 0;
        }
        // Example: statuses OPENED, FINISHED, OPENED give a count of 2.
        int index = 0;
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).getStatus().equals("OPENED")) {
                index += 1;
            }
        }
        return index;
    }

    @Override
    public Object getItem(int position) {

        return dates.get(openedIndex(position));
    }

    private int openedIndex(int position) {
        // The counter starts at -1 and, because of the short-circuit &&, is incremented only on
        // open loans. Example: for OPENED, FINISHED, OPENED and position 1 it returns 2. When no
        // open loan matches, the position itself is returned.
        int index = -1;
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).getStatus().equals("OPENED") && ++index == position) {
                return i;
            }
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and its holder is stored as
            // the view's tag.
            view = LayoutInflater.from(context).inflate(R.layout.list_invest, null);
            holder = new ViewHolder();
            holder.whole = (RelativeLayout) view.findViewById(R.id.whole);
            holder.rete = (TextView) view.findViewById(R.id.rete);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.newone = (TextView) view.findViewById(R.id.newone);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.limit = (TextView) view.findViewById(R.id.limit);
            holder.state = (ImageView) view.findViewById(R.id.state);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The position is translated so the row shows the matching open loan, not the entry at the
        // same index.
        Loan_itou loan_itou = dates.get(openedIndex(i));

        holder.name.setText(loan_itou.getTitle());
        // The rate is divided by 100 and printed with two decimals: a rate of 850 shows "8.50%".
        holder.rete.setText(String.format("%1$.2f", loan_itou.getRate() / 100.00) + "%");
        holder.time.setText(loan_itou.getDuration().getTotalDays() + "天");
        // The minimum investment amount is converted to text by LoanUtil before the suffix is
        // added.
        String money = LoanUtil.BigDecimalToString(loan_itou.getLoanRequest().getInvestRule().getMinAmount());
        holder.limit.setText(money + "元起投");
        getTouziStatus(loan_itou.getStatus(), holder.state);
        if ("FUDAI".equals(loan_itou.getLoanRequest().getProductKey())) {
            holder.newone.setVisibility(View.VISIBLE);
        } else {
            holder.newone.setVisibility(View.GONE);
        }
        return view;
    }

    public List<Loan_itou> getDates() {
        return dates;
    }

    public void setDates(List<Loan_itou> dates) {
        this.dates = dates;
    }

    public void getTouziStatus(String loan, ImageView state) {
        // The badge is hidden first so a recycled row never keeps the previous row's image. Only
        // FINISHED, SETTLED, SCHEDULED and ARCHIVED make it visible again.
        state.setVisibility(View.GONE);
        if (loan.equals("OPENED")) {
            state.setVisibility(View.GONE);
        }
        if (loan.equals("FINISHED")) {
            state.setVisibility(View.VISIBLE);
            state.setImageDrawable(context.getResources().getDrawable(R.drawable.invest_shouqing));
        }
        if (loan.equals("SETTLED")) {
            state.setVisibility(View.VISIBLE);
            state.setImageDrawable(context.getResources().getDrawable(R.drawable.invest_qixi));
        }
        if (loan.equals("SCHEDULED")) {
            state.setVisibility(View.VISIBLE);
            state.setImageDrawable(context.getResources().getDrawable(R.drawable.invest_isopen));
        }
        if (loan.equals("ARCHIVED")) {
            state.setVisibility(View.VISIBLE);
            state.setImageDrawable(context.getResources().getDrawable(R.drawable.invest_duifu));
        }
        if (loan.equals("CLEARED")) {
        }
        if (loan.equals("OVERDUE")) {
        }
        if (loan.equals("BREACH")) {
        }
    }

    /**
     * Row views cached in the tag of each inflated list_invest row.
     */
    class ViewHolder {
        private RelativeLayout whole;
        private TextView rete;
        private TextView name;
        private TextView newone;
        private TextView time;
        private TextView limit;
        private ImageView state;
    }

}
