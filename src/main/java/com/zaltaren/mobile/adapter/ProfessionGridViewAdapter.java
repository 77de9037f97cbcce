/*
 * Shows a grid of profession choices in which cell 0 is a fixed "no limit" cell and every later
 * cell p shows professionInfos entry p-1. The adapter only draws the highlight for selectPositon.
 * A tap does not move the highlight; it only reports the cell's position and profession id to the
 * registered listener. The highlight changes only when setSelection is called.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.GetFilterDataResponse;

import java.util.ArrayList;
import java.util.List;

public class ProfessionGridViewAdapter extends BaseAdapter {
    private Context context;
    private String[] strs = {"不限", "上班族", "个体户", "企业主", "学生", "自由职业者"};
    // 记录当前的选择
    private int selectPositon = 0;
    private onTextViewClickListener mOnTextViewClickListener;
    private List<GetFilterDataResponse.FilterData.ProfessionInfo> professionInfos = new ArrayList<>();

    /**
     * @param context
     * @param professionInfos 职业信息
     */
    public ProfessionGridViewAdapter(Context context, List<GetFilterDataResponse.FilterData.ProfessionInfo> professionInfos) {
        this.context = context;
        this.professionInfos = professionInfos;
    }

    /**
     * 设置选择项
     *
     * @param position
     */
    public void setSelection(int position) {
        // The stored index is compared against each cell's position in getView, so the next redraw
        // highlights this cell and un-highlights the old one.
        selectPositon = position;
        // This forces every visible cell to be rebuilt; without it the old highlight would stay on
        // screen until the grid redrew for another reason.
        notifyDataSetChanged();
    }

    public void setOnTextViewClickListener(onTextViewClickListener listener) {
        mOnTextViewClickListener = listener;
    }

    public interface onTextViewClickListener {
        public void onTextViewClick(int position, String profession);
    }

    @Override
    public int getCount() {
        // The count is one more than the list size to make room for the leading "no limit" cell,
        // so 5 professions give 6 cells. A null or empty list gives 0, so even the leading cell is
        // hidden.
        if (professionInfos != null && professionInfos.size() > 0) {
            return professionInfos.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so each returned cell
        // carries its own click listener bound to its own position.
        View view = LayoutInflater.from(context).inflate(R.layout.gv_loan_deadline, null);
        TextView tvDeadline = (TextView) view.findViewById(R.id.tv_gv_loan_deadline);
        if (position == 0) {
            tvDeadline.setText("不限");
        } else {
            // Cells after the first are shifted by one, so cell 3 shows professionInfos.get(2).
            tvDeadline.setText(professionInfos.get(position - 1).getName());
        }

        if (position == selectPositon) {
            tvDeadline.setBackgroundResource(R.drawable.bt_filtrate_selected);
        } else {
            tvDeadline.setBackgroundResource(R.drawable.bt_filtrate_un);
        }
        tvDeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String profession = "";
                // The leading cell reports an empty id, and every other cell reports the id of the
                // profession it displays.
                if (position != 0) {
                    profession = professionInfos.get(position - 1).getId();
                } else {
                    profession = "";
                }

                // With no listener registered, a tap does nothing.
                if (mOnTextViewClickListener != null) {
                    mOnTextViewClickListener.onTextViewClick(position, profession);
                }
            }
        });
        return view;
    }
}
