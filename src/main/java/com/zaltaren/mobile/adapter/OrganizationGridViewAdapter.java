/*
 * Fills a grid of filter chips for institution types. Position 0 is a fixed "不限" chip, and
 * position n shows the type at index n - 1 of companyTypeInfos. The chip at selectPositon gets the
 * selected background. A click reports the position and the type id, or an empty id for the first
 * chip, to the registered listener. The highlight moves only when the caller then calls
 * setSelection.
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

public class OrganizationGridViewAdapter extends BaseAdapter {

    private Context context;
    private String strs[] = {"不限", "银行", "小贷公司", "典当行", "其他"};
    private int selectPositon = 0;
    private onTextViewClickListener mOnTextViewClickListener;
    private List<GetFilterDataResponse.FilterData.CompanyTypeInfo> companyTypeInfos = new ArrayList<>();

    public OrganizationGridViewAdapter(Context context, List<GetFilterDataResponse.FilterData.CompanyTypeInfo> companyTypeInfos) {
        this.context = context;
        this.companyTypeInfos = companyTypeInfos;
    }


    @Override
    public int getCount() {
        // One extra cell is added for the leading chip, so four types give five cells. A null or
        // empty list gives zero cells, so even the "不限" chip is not shown.
        int size = 0;
        if (companyTypeInfos != null && companyTypeInfos.size() > 0) {
            size = companyTypeInfos.size() + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each cell's text,
        // background and listener always start fresh.
        View inflate = LayoutInflater.from(context).inflate(R.layout.gv_loan_deadline, null);
        TextView tv_gv_loan_deadline = (TextView) inflate.findViewById(R.id.tv_gv_loan_deadline);

        if (position == 0) {
            tv_gv_loan_deadline.setText("不限");
        } else {
            tv_gv_loan_deadline.setText(companyTypeInfos.get(position - 1).getName());
        }
        // Position 0 is selected until setSelection says otherwise, so "不限" starts highlighted.
        if (position == selectPositon) {
            tv_gv_loan_deadline.setBackgroundResource(R.drawable.bt_filtrate_selected);
        } else {
            tv_gv_loan_deadline.setBackgroundResource(R.drawable.bt_filtrate_un);
        }
        tv_gv_loan_deadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first chip reports an empty id, and every other chip reports the id of its
                // own type.
                String companyTypeId = "";
                if (position == 0) {
                    companyTypeId = "";
                } else {
                    companyTypeId = companyTypeInfos.get(position - 1).getId();
                }
                // Clicks are dropped when no listener is registered.
                if (mOnTextViewClickListener != null) {
                    mOnTextViewClickListener.onTextViewClick(position, companyTypeId);
                }
            }
        });
        return inflate;
    }

    /**
     * Stores the highlighted position and redraws every cell. Clicking a chip does not call this
     * by itself.
     */
    public void setSelection(int position) {
        selectPositon = position;
        notifyDataSetChanged();
    }

    public void setOnTextViewClickListener(onTextViewClickListener onTextViewClickListener) {
        this.mOnTextViewClickListener = onTextViewClickListener;
    }

    public interface onTextViewClickListener {
        void onTextViewClick(int position, String id);
    }
}
