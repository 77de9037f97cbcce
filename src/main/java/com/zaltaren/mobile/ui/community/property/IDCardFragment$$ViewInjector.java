/*
 * Binds IDCardFragment's four view fields and sends clicks on both the button and the layout row
 * to the same onViewClicked, passing the clicked view so the handler can branch on its id; reset
 * nulls all four fields.
 */
package com.zaltaren.mobile.ui.community.property;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class IDCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final com.zaltaren.mobile.ui.community.property.IDCardFragment target, Object source) {
    View view;
    target.idcardEt = (EditText) finder.findRequiredView(source, R.id.idcard_et, "field 'idcardEt'");
    // findRequiredView throws if the id is absent from the source, with this description in the
    // message.
    view = finder.findRequiredView(source, R.id.location_bt, "field 'locationBt' and method 'onViewClicked'");
    target.locationBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.idcradTv1 = (TextView) finder.findRequiredView(source, R.id.idcrad_tv1, "field 'idcradTv1'");
    // A second listener on the row calls the same handler; only the view's id tells the two apart.
    view = finder.findRequiredView(source, R.id.lu_location_rl, "field 'luLocationRl' and method 'onViewClicked'");
    target.luLocationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.zaltaren.mobile.ui.community.property.IDCardFragment target) {
    target.idcardEt = null;
    target.locationBt = null;
    target.idcradTv1 = null;
    target.luLocationRl = null;
  }
}
