/*
 * Lists credit entries, each with a check icon, and lets at most one entry be checked. checkList
 * holds one flag per entry by index, and it is filled with false in the constructor. Tapping an
 * icon clears every flag, sets the tapped one and reports the position through
 * CheckCallBackInterface. Rows are recycled through a ViewHolder stored in the view's tag, and
 * each icon shows its flag as of the last time getView bound that row.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.UndeterminedCredit;

import java.util.ArrayList;
import java.util.List;

public class SelectCreditListAdapter extends BaseAdapter {
    private Context context;
    private List<UndeterminedCredit.Credit> list;
    private CheckCallBackInterface checkCallBackInterface;
    /**
     * The flags are created only in the constructor, so their count matches the list size at
     * construction time. checkList.get(position) in getView relies on the list never growing past
     * that size.
     */
    private List<Boolean> checkList = new ArrayList<>();

    public interface CheckCallBackInterface {
        void selectPosition(int position);
    }

    public SelectCreditListAdapter(Context context, List<UndeterminedCredit.Credit> list) {
        this.context = context;
        this.list = list;
        // The list must be non-null here, because its size is read to seed one false flag per
        // entry.
        for (int i = 0; i < list.size(); i++) {
            checkList.add(false);
        }
    }

    public void setCheckCallBackInterface(CheckCallBackInterface checkCallBackInterface) {
        this.checkCallBackInterface = checkCallBackInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_undetermined_member_credit_list, null);
            holder = new ViewHolder();
            holder.tvCreditMoney = (TextView) view.findViewById(R.id.tv_credit_money);
            holder.creditName = (TextView) view.findViewById(R.id.tv_credit_name);
            holder.creditPhone = (TextView) view.findViewById(R.id.credit_phone);
            holder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.creditName.setText(list.get(position).getOwnerName());
        holder.tvCreditMoney.setText(list.get(position).getTotalAmount());
        String phone = list.get(position).getOwnerPhone();
        // The phone must be at least 11 characters long, or substring throws. Only characters 0–2
        // and 7–10 are kept, so an 11-digit number shows its first three and last four digits
        // around four asterisks, and anything past index 10 is dropped.
        String startPhone = phone.substring(0, 3);
        String endPhone = phone.substring(7, 11);
        holder.creditPhone.setText(startPhone + "****" + endPhone);
        // The drawable is chosen from the flag every time the row is bound, so a recycled view
        // never keeps another row's icon.
        if (checkList.get(position)) {
            holder.ivCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_credit_check_s));
        } else {
            holder.ivCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_credit_check));
        }
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all flags before setting one keeps the selection single, so at most one
                // entry is ever true.
                for (int i = 0; i < checkList.size(); i++) {
                    checkList.set(i, false);
                }
                checkList.set(position, true);
                // The callback must be set before any tap reaches this line, since it is called
                // without a null check.
                checkCallBackInterface.selectPosition(position);
            }
        });
        return view;
    }

    public class ViewHolder {
        private TextView tvCreditMoney;
        private TextView creditName;
        private TextView creditPhone;
        private ImageView ivCheck;
    }
}
