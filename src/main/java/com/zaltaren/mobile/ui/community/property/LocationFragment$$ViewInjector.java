/*
 * Connects the location fragment's layout to its fields. inject looks up fourteen views by id in
 * source, casts each to its field's type and stores it on target. For six of them (five row
 * layouts and the button) it also attaches a click listener that forwards the clicked view to
 * target.onViewClicked. reset clears the same fourteen fields, so inject must run once the layout
 * is inflated and reset once that view is gone.
 */
package com.zaltaren.mobile.ui.community.property;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class LocationFragment$$ViewInjector {
  /**
   * findRequiredView fails when source has no view with the given id, and the description string
   * names the field and bound method for that error, so every id here must exist in the inflated
   * layout. Each cast also fails if the view's type differs from the field's.
   */
  public static void inject(ButterKnife.Finder finder, final LocationFragment target, Object source) {
    // One local is reused for every lookup; each cast and listener applies to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.lu_location_rl, "field 'luLocationRl' and method 'onViewClicked'");
    target.luLocationRl = (RelativeLayout) view;
    // All six listeners call the same onViewClicked, which tells the rows apart by the clicked
    // view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.men_location_rl, "field 'menLocationRl' and method 'onViewClicked'");
    target.menLocationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shi_location_rl, "field 'shiLocationRl' and method 'onViewClicked'");
    target.shiLocationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.location_bt, "field 'locationBt' and method 'onViewClicked'");
    target.locationBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // These text and image views are only stored; no listener is attached to them.
    view = finder.findRequiredView(source, R.id.location_tv1, "field 'locationTv1'");
    target.locationTv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_tv2, "field 'locationTv2'");
    target.locationTv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_tv3, "field 'locationTv3'");
    target.locationTv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_iv1, "field 'locationIv1'");
    target.locationIv1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.location_iv2, "field 'locationIv2'");
    target.locationIv2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.location_iv3, "field 'locationIv3'");
    target.locationIv3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.location_tv0, "field 'locationTv0'");
    target.locationTv0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.qu_location_rl, "field 'quLocationRl' and method 'onViewClicked'");
    target.quLocationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.location_tv9, "field 'locationTv9'");
    target.locationTv9 = (TextView) view;
    view = finder.findRequiredView(source, R.id.qu_location_r9, "field 'quLocationR9' and method 'onViewClicked'");
    target.quLocationR9 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Only the fields are set to null; the click listeners attached in inject stay on their views.
   */
  public static void reset(LocationFragment target) {
    target.luLocationRl = null;
    target.menLocationRl = null;
    target.shiLocationRl = null;
    target.locationBt = null;
    target.locationTv1 = null;
    target.locationTv2 = null;
    target.locationTv3 = null;
    target.locationIv1 = null;
    target.locationIv2 = null;
    target.locationIv3 = null;
    target.locationTv0 = null;
    target.quLocationRl = null;
    target.locationTv9 = null;
    target.quLocationR9 = null;
  }
}
