/*
 * Wires AddPayActivity's three view fields to their layout views and sends clicks on both next_bt
 * and addpay_tv to the same onViewClicked, which tells them apart by view id.
 */
package com.zaltaren.mobile.ui.community.property;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class AddPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddPayActivity target, Object source) {
    View view;
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    // findRequiredView fails when the id is absent from the inflated layout, so the layout must
    // contain both clickable views.
    view = finder.findRequiredView(source, R.id.next_bt, "field 'nextBt' and method 'onViewClicked'");
    target.nextBt = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addpay_tv, "field 'addpayTv' and method 'onViewClicked'");
    target.addpayTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only clears the field references; the click listeners set in inject stay on the views.
   */
  public static void reset(AddPayActivity target) {
    target.titleText = null;
    target.nextBt = null;
    target.addpayTv = null;
  }
}
