/*
 * Binds PaysuccessActivity's four annotated fields to views found in the given source and sends
 * clicks on the payment-success area to its onViewClicked method. reset clears the same four
 * fields. Each lookup passes a text naming the field, which the finder uses to report a required
 * view that is missing.
 */
package com.zaltaren.mobile.ui.community.property;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class PaysuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaltaren.mobile.ui.community.property.PaysuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_household, "field 'tvHousehold'");
    target.tvHousehold = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paycount, "field 'tvPaycount'");
    target.tvPaycount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ordernum, "field 'tvOrdernum'");
    target.tvOrdernum = (TextView) view;
    // This one view both fills llPaysuccess and gets the click listener, as its description
    // states.
    view = finder.findRequiredView(source, R.id.ll_paysuccess, "field 'llPaysuccess' and method 'onViewClicked'");
    target.llPaysuccess = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(com.zaltaren.mobile.ui.community.property.PaysuccessActivity target) {
    // reset must clear every field that inject set, so the activity no longer holds its views
    // after unbinding.
    target.tvHousehold = null;
    target.tvPaycount = null;
    target.tvOrdernum = null;
    target.llPaysuccess = null;
  }
}
