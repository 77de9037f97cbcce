/*
 * Binds four views of VillageQueryActivity from the given source by resource id, and sends clicks
 * on the search icon to the activity's onViewClicked. reset clears the same fields so the activity
 * no longer holds the views.
 */
package com.zaltaren.mobile.ui.community.property;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltaren.mobile.R;

public class VillageQueryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaltaren.mobile.ui.community.property.VillageQueryActivity target, Object source) {
    View view;
    // The description string names the field and the method that this view serves.
    view = finder.findRequiredView(source, R.id.seach_iv, "field 'seachIv' and method 'onViewClicked'");
    target.seachIv = (ImageView) view;
    // The listener captures the final target and passes the clicked view on, and onViewClicked
    // then switches on its id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.seach_et, "field 'seachEt'");
    target.seachEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.village_tv, "field 'villageTv'");
    target.villageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.village_rv, "field 'villageRv'");
    target.villageRv = (RecyclerView) view;
  }

  /**
   * Clears exactly the fields that inject assigned. The click listener stays on the icon view.
   */
  public static void reset(com.zaltaren.mobile.ui.community.property.VillageQueryActivity target) {
    target.seachIv = null;
    target.seachEt = null;
    target.villageTv = null;
    target.villageRv = null;
  }
}
