/*
 * Shows eight fixed loan-term filter choices in a grid and reports the clicked choice as a month
 * range. setSelection records which cell is highlighted and redraws the grid; a click does not
 * change the highlight itself. Each cell's click handler turns its position into minimum and
 * maximum month strings, stores them in fields shared by every cell, and passes them to the
 * listener if one is set.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 贷款期限gridview adapter
 */
public class DeadLineGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Labels are indexed by grid position, and the switch in getView maps the same indices to
     * month bounds.
     */
    private String[] strs = {"不限", "1~3个月", "3~6个月", "6~12个月", "1~2年", "2~3年", "3~5年", "5年以上"};
    private onTextViewClickListener mOnTextViewClickListener;
    /**
     * Starts at 0, so the 不限 (no limit) cell is highlighted until setSelection is called.
     */
    private int selectPositon;
    /**
     * An empty string means no bound on that side.
     */
    private String minDuration = "";
    private String maxDuration = "";


    public DeadLineGridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed; labels are only read inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelection(int position) {
        selectPositon = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.gv_loan_deadline, null);
        final TextView tv = (TextView) view.findViewById(R.id.tv_gv_loan_deadline);
        tv.setText(strs[position]);
        if (position == selectPositon) {
            tv.setBackgroundResource(R.drawable.bt_filtrate_selected);
        } else {
            tv.setBackgroundResource(R.drawable.bt_filtrate_un);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Years are converted to months, e.g. position 4 (1~2年) gives "12" and "24";
                // position 7 gives minimum "60" and an empty maximum, meaning no upper limit.
                switch (position) {
                    case 0:
                        minDuration = "";
                        maxDuration = "";
                        break;
                    case 1:
                        minDuration = "1";
                        maxDuration = "3";
                        break;
                    case 2:
                        minDuration = "3";
                        maxDuration = "6";
                        break;
                    case 3:
                        minDuration = "6";
                        maxDuration = "12";
                        break;
                    case 4:
                        minDuration = "12";
                        maxDuration = "24";
                        break;
                    case 5:
                        minDuration = "24";
                        maxDuration = "36";
                        break;
                    case 6:
                        minDuration = "36";
                        maxDuration = "60";
                        break;
                    case 7:
                        minDuration = "60";
                        maxDuration = "";
                        break;
                }

                // Without a listener a click only overwrites the two shared fields.
                if(mOnTextViewClickListener!=null){
                    mOnTextViewClickListener.onTextViewClick(position,minDuration,maxDuration);
                }
            }
        });
        return view;
    }

    public void setOnTextViewClickListener(onTextViewClickListener l) {
        this.mOnTextViewClickListener = l;
    }

    public interface onTextViewClickListener {
        public void onTextViewClick(int position, String minDuration, String maxDuration);
    }
}
