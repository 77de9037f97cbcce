/*
 * Binds PropertyPayActivity's fourteen annotated fields to views found in the source. It also
 * gives each of the three tab frames (location, ID card, family) a click listener that passes the
 * clicked view to onViewClicked, so the activity's switch can tell the tabs apart by id. reset
 * nulls the same fourteen fields so the activity stops referencing its views.
 */
package com.zaltaren.mobile.ui.community.property;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class PropertyPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaltaren.mobile.ui.community.property.PropertyPayActivity target, Object source) {
    View view;
    // findRequiredView is ButterKnife's lookup for a view that must be present. The quoted text
    // names the field in its error when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_line, "field 'locationLine'");
    // The divider lines are typed as plain View, so any view type in the layout fits. Later code
    // only changes their background colour.
    target.locationLine = (View) view;
    view = finder.findRequiredView(source, R.id.fl_location, "field 'flLocation' and method 'onViewClicked'");
    target.flLocation = (FrameLayout) view;
    // Each tab frame gets its own anonymous listener, but all three call the same target method
    // with the clicked view p0.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_idcard, "field 'tvIdcard'");
    target.tvIdcard = (TextView) view;
    view = finder.findRequiredView(source, R.id.idcard_line, "field 'idcardLine'");
    target.idcardLine = (View) view;
    view = finder.findRequiredView(source, R.id.fl_idcard, "field 'flIdcard' and method 'onViewClicked'");
    target.flIdcard = (FrameLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_family, "field 'tvFamily'");
    target.tvFamily = (TextView) view;
    view = finder.findRequiredView(source, R.id.family_line, "field 'familyLine'");
    target.familyLine = (View) view;
    view = finder.findRequiredView(source, R.id.fl_family, "field 'flFamily' and method 'onViewClicked'");
    target.flFamily = (FrameLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The pager is bound last. The activity sets its page limit and pages only after injection has
    // finished.
    view = finder.findRequiredView(source, R.id.property_vp, "field 'propertyVp'");
    target.propertyVp = (ViewPager) view;
  }

  public static void reset(com.zaltaren.mobile.ui.community.property.PropertyPayActivity target) {
    // Fields are cleared in the same order they were bound. Any field added to inject needs a
    // matching line here.
    target.btnBack = null;
    target.titleText = null;
    target.btnRight = null;
    target.mainTitle = null;
    target.tvLocation = null;
    target.locationLine = null;
    target.flLocation = null;
    target.tvIdcard = null;
    target.idcardLine = null;
    target.flIdcard = null;
    target.tvFamily = null;
    target.familyLine = null;
    target.flFamily = null;
    target.propertyVp = null;
  }
}
