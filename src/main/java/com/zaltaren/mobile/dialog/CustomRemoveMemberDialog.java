/*
 * Builds a confirmation dialog with a title, a message and two buttons, adding a title setter to
 * TwoButtonBuilder's message and buttons. create() inflates the layout, fills title and message,
 * and wires both buttons through setButtons, whose clicks do nothing unless a listener is set.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 两个按钮的确认框（删除授信成员）。按钮的监听收到对话框本身，由监听自己关闭
 */
public class CustomRemoveMemberDialog extends Dialog {

    public CustomRemoveMemberDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder extends TwoButtonBuilder {
        private String title;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Returns this subclass's Builder, so calling it first keeps create() reachable in a
         * chain; setMessage and the button setters return TwoButtonBuilder, which declares no
         * create().
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomRemoveMemberDialog create() {
            CustomRemoveMemberDialog dialog = new CustomRemoveMemberDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_remove_member, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_message)).setText(message);
            setButtons(dialog, (TextView) layout.findViewById(R.id.btn_positive),
                    (TextView) layout.findViewById(R.id.btn_negative));
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
