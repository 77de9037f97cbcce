/*
 * Builds and shows two kinds of dialog from layout resources: an alert with an HTML message and
 * one button, and a prompt with a title, a text field and OK and cancel buttons. The shorter
 * overloads pass null for whatever they omit and funnel into the full-argument method, which shows
 * the dialog before returning it. Each button calls its listener when one is given and then
 * dismisses the dialog.
 */
package com.zaltaren.mobile.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaren.mobile.R;

public class AlertDialogUtil {

    public static AlertDialog alert(Context context, String message)
    {
        return alert(context, message, null, null);
    }

    public static AlertDialog alert(Context context, String message, String okText)
    {
        return alert(context, message, okText, null);
    }

    public static AlertDialog alert(Context context, String message, final AlertListener listener)
    {
        return alert(context, message, null, listener);
    }

    public static AlertDialog alert(Context context, final String message, final String okText, final AlertListener listener)
    {
        // The view v only feeds setView; after show the window content is reset to a new inflation
        // of the same layout, and every view below is found on the window, so changes made to v
        // would not be seen.
        View v = View.inflate(context, R.layout.dialog_alert, null);
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setView(v);
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的内容,置于dlg.show();之后
        window.setContentView(R.layout.dialog_alert);
        TextView text = (TextView) window.findViewById(R.id.content);
        // Html.fromHtml renders tags in message, so a literal angle bracket or ampersand must be
        // escaped to show as text.
        text.setText(Html.fromHtml(message));

        TextView okButton = (TextView) window.findViewById(R.id.btn_ok);
        // A null or empty okText leaves the button text from the layout.
        if (okText != null && !okText.isEmpty())
            okButton.setText(okText);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null)
                    listener.doConfirm();

                dlg.dismiss();
            }
        });
        // 1.5秒后自动关闭
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // This worker thread waits 1500 ms and then dismisses the dialog whether or
                    // not OK was already tapped; if interrupted it prints the trace and skips the
                    // dismiss.
                    Thread.sleep(1500);
                    dlg.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
        // A back press or outside touch also closes the dialog, without calling the listener.
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        return dlg;
    }

    public static AlertDialog prompt(Context context, String title, final PromptListener listener)
    {
        return prompt(context, title, null, null, null, listener);
    }

    public static AlertDialog prompt(Context context, String title, Integer inputType, final PromptListener listener)
    {
        return prompt(context, title, null, null, inputType, listener);
    }

    public static AlertDialog prompt(Context context, String title, String okText, String cancelText, final PromptListener listener)
    {
        return prompt(context, title, okText, cancelText, null, listener);
    }

    /**
     * A null inputType keeps the layout's input type; otherwise it goes to EditText.setInputType,
     * e.g. InputType.TYPE_CLASS_NUMBER for a digit-only field.
     */
    public static AlertDialog prompt(Context context, String title, String okText, String cancelText, Integer inputType, final PromptListener listener)
    {
        View v = View.inflate(context, R.layout.prompt, null);
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setView(v);
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的内容
        window.setContentView(R.layout.prompt);
        // As in alert, the views are looked up on the window after show, not on v.
        TextView titleText = (TextView) window.findViewById(R.id.prompt_title);
        titleText.setText(title);
        final EditText editText = (EditText) window.findViewById(R.id.input_text);
        if (inputType != null)
            editText.setInputType(inputType);
        TextView okButton = (TextView) window.findViewById(R.id.btn_ok);
        if (okText != null && !okText.isEmpty())
            okButton.setText(okText);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // The listener gets the EditText itself and must read its text here, before
                    // dismiss closes the dialog.
                    listener.onOkClick(editText);
                }

                dlg.dismiss();
            }
        });
        TextView cancelButton = (TextView) window.findViewById(R.id.btn_cancel);
        if (cancelText != null && !cancelText.isEmpty())
            cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                    listener.onCancelClick();

                dlg.dismiss();
            }
        });
        // Back press or outside touch close the prompt without calling onCancelClick.
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        return dlg;
    }

    public interface AlertListener
    {
        public void doConfirm();
    }
    public interface ConfirmListener
    {
        public void onOkClick();

        public void onCancelClick();
    }

    public interface PromptListener
    {
        public void onCancelClick();

        public void onOkClick(EditText editText);
    }

}
