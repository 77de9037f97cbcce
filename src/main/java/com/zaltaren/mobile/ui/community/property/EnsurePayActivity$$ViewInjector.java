/*
 * Wires EnsurePayActivity's five display fields and the ll_ensurepay container, making the
 * container's click call the no-argument onViewClicked. reset then clears all six references.
 */
package com.zaltaren.mobile.ui.community.property;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class EnsurePayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EnsurePayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_ensurepay, "field 'llEnsurepay' and method 'onViewClicked'");
    target.llEnsurepay = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is not passed on, because the target method takes no argument.
          target.onViewClicked();
        }
      });
    // These text fields are required too, so a layout without any of these ids fails at injection
    // time.
    target.tvHouse = (TextView) finder.findRequiredView(source, R.id.tv_house, "field 'tvHouse'");
    target.tvAddress = (TextView) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvCharge = (TextView) finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvPaymonth = (TextView) finder.findRequiredView(source, R.id.tv_paymonth, "field 'tvPaymonth'");
    target.tvPaymoney = (TextView) finder.findRequiredView(source, R.id.tv_paymoney, "field 'tvPaymoney'");
  }

  /**
   * Nulls the six field references without touching the container's click listener.
   */
  public static void reset(EnsurePayActivity target) {
    target.llEnsurepay = null;
    target.tvHouse = null;
    target.tvAddress = null;
    target.tvCharge = null;
    target.tvPaymonth = null;
    target.tvPaymoney = null;
  }
}
