/*
 * Feeds a list with at most one row, the bound card. The card number passes through
 * TextChangeUtil.addSpecialText before it is displayed. A null card gives an empty list.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.BankCardResponse;
import com.zaltaren.mobile.utils.TextChangeUtil;

/**
 * 已绑定的银行卡（只有一张）
 */
public class BankCardListViewAdapter extends BaseAdapter {
    private Context context;
    private BankCardResponse.BankCardInfo info;

    public BankCardListViewAdapter(Context context, BankCardResponse.BankCardInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        return info == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Position is ignored; with a count of 1, only position 0 is ever asked for.
        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
        }
        // The text view is looked up on every bind because no holder is kept; with a single row
        // this costs little.
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_bank_card_number);
        // info is non-null here because getCount returns 0 when it is null.
        tvNumber.setText(TextChangeUtil.addSpecialText(info.getBindingCardNo()));
        return convertView;
    }
}
