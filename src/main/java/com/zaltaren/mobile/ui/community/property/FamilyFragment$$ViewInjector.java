/*
 * Binds FamilyFragment's two annotated view fields from a source and routes the button's clicks to
 * its no-argument onViewClicked; inject must run before the fields are used, and reset nulls them
 * again.
 */
package com.zaltaren.mobile.ui.community.property;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class FamilyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final com.zaltaren.mobile.ui.community.property.FamilyFragment target, Object source) {
    View view;
    target.familyEt = (EditText) finder.findRequiredView(source, R.id.family_et, "field 'familyEt'");
    // One lookup serves both the field and the click listener, and the description names both in
    // the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.location_bt, "field 'locationBt' and method 'onViewClicked'");
    target.locationBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(com.zaltaren.mobile.ui.community.property.FamilyFragment target) {
    target.familyEt = null;
    target.locationBt = null;
  }
}
