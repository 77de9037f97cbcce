/*
 * Builds an invite dialog with two share rows, optional title and message texts and an optional
 * positive button, and shares a registration link through the Umeng ShareAction. Builder collects
 * texts and listeners through chained setters; create inflates the layout, wires the clicks and
 * returns the dialog unshown. A row click checks that the target app package is installed, then
 * calls initshow, which joins url_with_id, the stored mobile preference and a regSource code into
 * the link and shares it with the builder's title and the fixed text. The dialog closes after
 * either row click, and share outcomes come back to umShareListener as toasts.
 */
package com.zaltaren.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.ShareUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

public class CustomInviteDialog extends Dialog {

    public CustomInviteDialog(Context context) {
        super(context);
    }


    /**
     * create uses this themed constructor with R.style.Dialog.
     */
    public CustomInviteDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builder keeps an Activity, not a plain Context, because initshow constructs ShareAction from
     * it and the resource setters resolve text through it.
     */
    public static class Builder {
        private Activity context;
        private String title;
        private String message;
        /**
         * mes fills the message_two view and message the message_one view; each is optional and
         * independent.
         */
        private String mes;
        /**
         * text is the fixed description attached to every shared link, whatever the platform.
         */
        private String text = "我正在使用某某集团旗下聚合门户乐享通，推荐给你，快来注册吧！";
        /**
         * The base link ends with an open invitedPhone parameter, so initshow appends the mobile
         * value straight after it and then the regSource pair.
         */
        private String url_with_id = "https://app.example/api/app/h5/h5RegisterIndex.html?isFromCredit=1&invitedPhone=";
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMes(String title) {
            // The string passed here is stored as mes and shown in message_two.
            this.mes = title;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMes(int title) {
            // getText returns a CharSequence that is cast to String, so the resource must be plain
            // text; the same holds for every resource-id setter here.
            this.mes = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String title) {
            this.message = title;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int title) {
            this.message = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Resource ids are resolved at call time, so the stored text is fixed from then on.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomInviteDialog create() {
            // The layout is added with full width and wrapped height before the rows and buttons
            // are looked up on it.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomInviteDialog dialog = new CustomInviteDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_invite, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout wechatLayout = (LinearLayout) layout.findViewById(R.id.invite_wechat_ll);
            LinearLayout qqLayout = (LinearLayout) layout.findViewById(R.id.invite_qq_ll);
            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When the check fails only a toast is shown and nothing is shared; dismiss
                    // follows in both cases.
                    if (ShareUtils.isAvilible(context, "com.tencent.mm")) {
                        initshow("weixin");
                    } else {
                        //微信未安装
                        Toast.makeText(context,"请先安装微信！",Toast.LENGTH_SHORT).show();
                    }
                  dialog.dismiss();
                }
            });
            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the weixin row, with the QQ package and share type.
                    if (ShareUtils.isAvilible(context, "com.tencent.mobileqq")) {
                        initshow("QQ");
                    } else {
                        //QQ未安装
                        Toast.makeText(context,"请先安装QQ！",Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });


            // set the positive button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.kown))
                        .setText(positiveButtonText);
                // The listener receives the dialog and BUTTON_POSITIVE; nothing here dismisses the
                // dialog on that click, so the listener must do so if wanted. Without
                // positiveButtonText the button keeps its layout text and gets no listener from
                // here.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.kown))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            // set the content message
            if (title != null) {
                ((TextView) layout.findViewById(R.id.tv_title))
                        .setText(title);

            }

            // Each text view is set only when its string is non-null; otherwise the layout's own
            // text stays.
            if (mes != null) {
                ((TextView) layout.findViewById(R.id.message_two))
                        .setText(mes);

            }

            if (message != null) {
                ((TextView) layout.findViewById(R.id.message_one))
                        .setText(message);
            } else if (contentView != null) {
                // the content view is not added to the dialog body
            }
            // The layout is set as the content and the dialog returned without show, so the caller
            // decides when it appears.
            dialog.setContentView(layout);
            return dialog;
        }
        /**
         * Share callbacks only report: success, failure and cancel each show a short toast
         * labelled with ShareUtils.changeText for the platform, and onStart does nothing.
         */
        private UMShareListener umShareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat", "platform" + platform);
                Toast.makeText(context, ShareUtils.changeText(platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(context, ShareUtils.changeText(platform) + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    // The Throwable may be null, so its message is logged only when present.
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, ShareUtils.changeText(platform) + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };

        /**
         * Four type strings are recognised, weibo, weixin, friends and QQ, though the rows in
         * create only pass weixin and QQ.
         */
        private void initshow(String type) {
            // For any other type url stays null and none of the platform branches below matches.
            String url = null;



            if (type.equals("weibo")) {
                // The link is the base address, then the stored "mobile" preference (empty if
                // absent), then a regSource code: 01 weixin, 02 friends, 03 weibo, 04 QQ. E.g.
                // mobile M with type "QQ" ends in invitedPhone=M&regSource=04.
                url = url_with_id + SharedPreferenceUtils.get(context, "mobile", "") + "&regSource=03";
            } else if (type.equals("weixin")) {
                url = url_with_id + SharedPreferenceUtils.get(context, "mobile", "") + "&regSource=01";
            } else if (type.equals("friends")) {
                url = url_with_id + SharedPreferenceUtils.get(context, "mobile", "") + "&regSource=02";
            } else if (type.equals("QQ")) {
                url = url_with_id + SharedPreferenceUtils.get(context, "mobile", "") + "&regSource=04";
            }

            UMWeb umWeb = new UMWeb(url);
            // title is whatever the builder stored and is null if setTitle was never called; the
            // thumbnail is the launcher icon.
            umWeb.setTitle(title);
            umWeb.setThumb(new UMImage(context, R.mipmap.ic_launcher));
            umWeb.setDescription(text);
            // The type is matched again to pick the platform: weibo to SINA, weixin to WEIXIN,
            // friends to WEIXIN_CIRCLE and QQ to QQ, each reporting to umShareListener.
            if (type.equals("weibo")) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
            } else if (type.equals("weixin")) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
            } else if (type.equals("friends")) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
            } else if (type.equals("QQ")) {
                new ShareAction(context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(umWeb)
                        .setCallback(umShareListener)
                        .share();
            }
        }
    }


}
