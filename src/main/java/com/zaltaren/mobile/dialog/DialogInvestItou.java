/*
 * Shows an introduction dialog with a cancel button and a go button. Cancel only dismisses. Go
 * dismisses and then broadcasts a tab switch request carrying the invest tab index and an item
 * code, leaving the tab change to whatever receiver handles that action.
 */
package com.zaltaren.mobile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.view.CommonDialog;

/**
 * 首页的投资介绍弹框，可去投资页
 */
public class DialogInvestItou {
    private Activity activity;

    public DialogInvestItou(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_invest_itou, null);
        final CommonDialog dialog = new CommonDialog(activity, R.style.commonDialog, view);
        view.findViewById(R.id.tv_invest_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_invest_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //去投资 tab
                Intent intent = new Intent("ACTION_H5_GOTOTAB");
                intent.putExtra("index", MainActivity.TAB_INVEST);
                intent.putExtra("index_item", "02_01");
                activity.sendBroadcast(intent);
            }
        });
        dialog.show();
    }
}
