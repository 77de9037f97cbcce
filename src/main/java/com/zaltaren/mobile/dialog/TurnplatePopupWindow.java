/*
 * Shows a bottom pop-up of share targets and passes the chosen one to the Umeng share SDK. The
 * constructor inflates the layout, wires four text views and configures the window. The WeChat,
 * Moments and QQ buttons each check an app package through ShareUtils.isAvilible. On success they
 * call initshow with a platform key, otherwise they toast an install prompt, and in both cases
 * they then dismiss the window. initshow builds a UMWeb from the title, text, image URL and
 * sharUrl stored by the constructor, and umShareListener reports the outcome with toasts.
 */
package com.zaltaren.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.http.HttpConstant;
import com.zaltaren.mobile.utils.ShareUtils;

public class TurnplatePopupWindow extends PopupWindow {
    /**
     * context holds the Activity passed to the constructor; initshow casts it back to Activity for
     * ShareAction, and the toasts use it as their Context.
     */
    private Context context, mContext;
    private View view;
    /**
     * The share payload is captured once in the constructor; sharUrl is treated as a suffix
     * appended to Config.ROOT_PATH, not as a full address.
     */
    private String title, text, sharUrl;
    private TextView tvCancel, tvShareQq, tvShareFriend, tvShareWx;
    private String urlImg;

    public TurnplatePopupWindow(Context mContext, View.OnClickListener itemsOnClick, Activity context, String sharUrl, String title, String text, String urlImg) {
        // The layout is inflated with a null parent, so its root gets no layout params from a
        // container; width and height are set on the window further down instead.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.item_share_pw, null);
        this.context = context;
        this.title = title;
        this.text = text;
        this.sharUrl = sharUrl;
        this.urlImg = urlImg;
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvShareWx = (TextView) view.findViewById(R.id.tv_share_wx);
        tvShareFriend = (TextView) view.findViewById(R.id.tv_share_friend);
        tvShareQq = (TextView) view.findViewById(R.id.tv_share_qq);


        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TurnplatePopupWindow.this.dismiss();

            }
        });
        // The WeChat and Moments buttons check the same package name. The window is dismissed
        // after the check either way, so a missing app still closes it after the toast.
        tvShareWx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShareUtils.isAvilible(context, "com.tencent.mm")) {
                    initshow("weixin");
                } else {
                    Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show();
                }
                TurnplatePopupWindow.this.dismiss();
            }
        });
        // Same pattern as the WeChat button, with the QQ package and the key "QQ", which must
        // match initshow's case-sensitive comparison exactly.
        tvShareQq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShareUtils.isAvilible(context, "com.tencent.mobileqq")) {
                    initshow("QQ");
                } else {
                    Toast.makeText(context, "请先安装QQ！", Toast.LENGTH_SHORT).show();
                }
                TurnplatePopupWindow.this.dismiss();
            }
        });
        tvShareFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShareUtils.isAvilible(context, "com.tencent.mm")) {
                    initshow("friends");
                } else {
                    Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show();
                }
                TurnplatePopupWindow.this.dismiss();
            }
        });
        // 设置外部不可点击
        this.setOutsideTouchable(false);
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置弹出窗体显示时的动画，从底部向上弹出
        this.setAnimationStyle(R.style.PopAnimationDownUp);

    }

    /**
     * This callback is given to every ShareAction built in initshow, and it reports each outcome
     * as a toast prefixed with the SHARE_MEDIA name; onStart does nothing. It is created during
     * field initialization but reads context only when a callback fires, after the constructor has
     * set it.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            Log.e("------------------", "分享失败啦"
            );
            // Guards the log so that a null throwable does not raise a second exception inside the
            // error callback.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Maps a platform key to a SHARE_MEDIA target and starts the share: "weibo" to SINA, "weixin"
     * to WEIXIN, "friends" to WEIXIN_CIRCLE and "QQ" to QQ. The comparison is exact and
     * case-sensitive, and any other key builds the UMWeb but shares nothing. For example, sharUrl
     * "/a.html" yields ROOT_PATH followed by "/a.html" as the shared link.
     */
    private void initshow(String stringExtra) {
        String url = HttpConstant.Config.ROOT_PATH + sharUrl;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(context, urlImg));
        web.setDescription(text);
        if (stringExtra.equals("weibo")) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (stringExtra.equals("weixin")) {

            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (stringExtra.equals("friends")) {

            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if (stringExtra.equals("QQ")) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();

        }

    }
}
