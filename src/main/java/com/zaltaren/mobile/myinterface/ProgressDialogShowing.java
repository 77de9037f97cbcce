/*
 * Progress-dialog contract: show with or without a message, dismiss, and a visibility query.
 */
package com.zaltaren.mobile.myinterface;

public interface ProgressDialogShowing {
    public void show(String msg);

    public void show();

    public void dismiss();

    public boolean isShowing();
}
