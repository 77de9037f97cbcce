/*
 * Shows every loan in the list given to setDates, in order, using the list_invest row layout.
 * getView binds the title, rate, term and minimum amount, and picks a status badge through
 * getTouziStatus. On the last row it chooses whether to show an end-of-list hint, based on the
 * list size and the getSize value passed in with the list.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.Loan_itou;
import com.zaltaren.mobile.utils.LoanUtil;

import java.util.List;

public class InvestmentAllAdapter extends BaseAdapter {

    private Context context;
    private List<Loan_itou> dates;
    /**
     * Holds the last row returned by getView.
     */
    private View view;
    /**
     * Stored by each setDates call and read only by the last-row hint, where a value below 30
     * selects the second hint text.
     */
    private int getSize;
    public InvestmentAllAdapter(Context context) {
        this.context = context;

    }

    //获得项目总长
    @Override
    public int getCount() {
        // A null list gives an empty view; getItem and getView expect the list to be set.
        if (dates == null) {
            return 0;
        }
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered, and its holder is stored as the
        // view's tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_invest, null);
            holder = new ViewHolder();
            holder.rete = (TextView) view.findViewById(R.id.rete);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.newone = (TextView) view.findViewById(R.id.newone);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.limit = (TextView) view.findViewById(R.id.limit);
            holder.state = (ImageView) view.findViewById(R.id.state);
            holder.lin_enough = (LinearLayout) view.findViewById(R.id.lin_enough);
            holder.tv_hint = (TextView) view.findViewById(R.id.tv_hint);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Loan_itou loan_itou = dates.get(i);

        holder.name.setText(loan_itou.getTitle());
        // The rate is divided by 100 and printed with two decimals: a rate of 1200 shows "12.00%".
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
        //判断最后条是否有提示
        if ((i + 1) == dates.size()) {
            //最后一条
            if (dates.size()==180){
                // Only the last row can show a hint. With exactly 180 loans the first hint wins
                // whatever getSize is. With 45 loans and getSize 12 the second hint shows, and
                // with 60 loans and getSize 30 it stays hidden.
                holder.lin_enough.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("已显示够多了，下次再来吧");
            }else if (getSize<30){
                holder.lin_enough.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("已显示全部");
            }else {
                holder.lin_enough.setVisibility(View.GONE);
            }
        } else {
            // Every other row hides the hint explicitly, because recycled rows may have shown it
            // before.
            holder.lin_enough.setVisibility(View.GONE);
        }
        return view;
    }

    public List<Loan_itou> getDates() {
        return dates;
    }

    /**
     * The list and getSize are only stored here; the caller has to call notifyDataSetChanged for
     * the list view to refresh.
     */
    public void setDates(List<Loan_itou> dates,int getSize) {
        this.dates = dates;
        this.getSize = getSize;
    }

    public void getTouziStatus(String loan, ImageView state) {
        // FINISHED, SETTLED, SCHEDULED and CLEARED show an image, and OPENED, ARCHIVED, OVERDUE
        // and BREACH hide it. Any other status leaves the badge's visibility and image as they
        // were.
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
        if (loan.equals("CLEARED")) {
            state.setVisibility(View.VISIBLE);
            state.setImageDrawable(context.getResources().getDrawable(R.drawable.invest_duifu));
        }
        if (loan.equals("ARCHIVED")) {
            state.setVisibility(View.GONE);
        }
        if (loan.equals("OVERDUE")) {

            state.setVisibility(View.GONE);
        }
        if (loan.equals("BREACH")) {

            state.setVisibility(View.GONE);
        }
    }

    /**
     * Row views cached in the tag of each inflated row, including the end-of-list hint container
     * and its text.
     */
    class ViewHolder {
        private TextView rete;
        private TextView name;
        private TextView newone;
        private TextView time;
        private TextView limit;
        private ImageView state;
        private LinearLayout lin_enough;
        private TextView tv_hint;
    }
}
