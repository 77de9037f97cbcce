/*
 * Shows a full-screen translucent overlay built from a guide layout, and a click on the overlay's
 * root view dismisses it.
 */
package com.zaltaren.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zaltaren.mobile.R;

/**
 * 投资页第一次进入时的引导蒙层，点击任意处关闭
 */
public class DialogGuide {
    private Activity activity;
    private Dialog dialog;

    public DialogGuide(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds and shows a new overlay on each call, storing it in the dialog field.
     */
    public void mengcengDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = View.inflate(activity, R.layout.dialog_guide, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
