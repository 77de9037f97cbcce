/*
 * Builds a non-cancelable alert with a title and up to two buttons whose texts come from the
 * fragment's arguments. newInstance stores the three strings in a Bundle, and onCreateDialog reads
 * them back and attaches one shared click listener to whichever buttons have text.
 */
package com.zenlenix.MSLiveVerify.verify.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

/**
 * 描述：弹窗
 */
public class ConfirmDialog extends DialogFragment {
    private static final String TAG = "b";
    /**
     * Not kept in the arguments, so it must be set before the dialog is built, and a fragment the
     * system recreates starts with it null.
     */
    private DialogInterface.OnClickListener clickListener;

    public static ConfirmDialog newInstance(String title, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString("key_title", title);
        args.putString("key_positive", positive);
        args.putString("key_negative", negative);
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(args);
        return confirmDialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false).setTitle(getTitle());
        // A null text leaves that button out; for example, newInstance(title, ok, null) shows only
        // the positive button. Both buttons share the listener, which tells them apart by its
        // which argument.
        if (getPositiveText() != null) {
            builder.setPositiveButton(getPositiveText(), clickListener);
        }
        if (getNegativeText() != null) {
            builder.setNegativeButton(getNegativeText(), clickListener);
        }
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private String getTitle() {
        return getArguments().getString("key_title");
    }

    private String getPositiveText() {
        return getArguments().getString("key_positive");
    }

    private String getNegativeText() {
        return getArguments().getString("key_negative");
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
