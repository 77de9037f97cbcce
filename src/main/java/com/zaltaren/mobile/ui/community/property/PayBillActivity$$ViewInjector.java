/*
 * Binds the pay-bill screen's views to the activity's fields and wires three click targets to its
 * single click handler. inject finds each view by id in the given source, casts it to the field's
 * type and assigns it, and reset later nulls those fields. inject must run after the layout has
 * been set, because every lookup is required.
 */
package com.zaltaren.mobile.ui.community.property;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class PayBillActivity$$ViewInjector {
    /**
     * Each lookup is required, so a missing id stops injection with an error that quotes the
     * description string naming the field or method; fields assigned before that point stay set.
     */
    public static void inject(final ButterKnife.Finder finder, final PayBillActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.pay_recyclerv, "field 'payRecyclerv'");
        target.payRecyclerv = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.paybill_bt, "field 'paybillBt' and method 'onViewClicked'");
        target.paybillBt = (Button) view;
        // The confirm button, the select-all icon and the back button all forward to the same
        // onViewClicked, which tells them apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.paybill_all_iv, "field 'paybillAllIv' and method 'onViewClicked'");
        target.paybillAllIv = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.number_all_tv, "field 'numberAllTv'");
        target.numberAllTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.pay_all, "field 'payAll'");
        target.payAll = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.clear_all, "field 'clearAll'");
        target.clearAll = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.pay_user_number, "field 'payUserNumber'");
        target.payUserNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.pay_user_add, "field 'payUserAdd'");
        target.payUserAdd = (TextView) view;
        // The back button is bound only for its click and has no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Drops the view references set by inject; the click listeners already attached to those views
     * stay in place.
     */
    public static void reset(PayBillActivity target) {
        target.titleText = null;
        target.payRecyclerv = null;
        target.paybillBt = null;
        target.paybillAllIv = null;
        target.numberAllTv = null;
        target.payAll = null;
        target.clearAll = null;
        target.payUserNumber = null;
        target.payUserAdd = null;
    }
}
