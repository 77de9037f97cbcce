/*
 * Bottom share sheet for a web link. The constructor inflates pop_share, stores the link, title,
 * description and thumbnail URL, and wires the platform buttons plus a QR-code button and cancel.
 * Each platform button first checks that the matching app is installed. initshow then builds a
 * UMWeb from the stored fields and sends it through a ShareAction, whose outcome umShareListener
 * reports as a toast. The Activity passed in must be a BannerWebActivity, since the permission
 * request and every share cast it, and the caller still has to show the window.
 */
package com.zaltaren.mobile.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.ui.BannerWebActivity;
import com.zaltaren.mobile.utils.ShareUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

public class PopupWindowShare extends PopupWindow {
    private View view;    //定义各个控件
    private TextView tvShareFriend, tvShareQq,tvShareWeibo,tvShareWx, tvCancel;
    private RelativeLayout qr;
    /**
     * Captured once in the constructor and read later by initshow and the QR button.
     */
    private String sharUrl,title,urlImg,text;
    private Activity activity;

    public PopupWindowShare(final Activity activity, String sharUrl, String title, String text, String urlImg) {
        super();
        view = LayoutInflater.from(activity).inflate(R.layout.pop_share, null); //找到分享控件布局
        //布局控件
        this.activity = activity;
        this.title=title;
        this.text=text;
        // A link ending in "=" gets the stored "mobile" preference appended, or nothing when none
        // is stored; for example "...?ref=" with a stored 12345 becomes "...?ref=12345". Other
        // links are kept as given.
        if (sharUrl.endsWith("=")){
            this.sharUrl = sharUrl + SharedPreferenceUtils.get(activity, "mobile", "");
        }else {
            this.sharUrl = sharUrl ;
        }
        this.urlImg = urlImg;
        tvCancel=(TextView) view.findViewById(R.id.tv_cancel);
        tvShareWx=(TextView) view.findViewById(R.id.weixin);
        tvShareFriend=(TextView) view.findViewById(R.id.friends);
        tvShareQq=(TextView) view.findViewById(R.id.qq);
        tvShareWeibo=(TextView) view.findViewById(R.id.weibo);
        qr=(RelativeLayout) view.findViewById(R.id.qr);
        //取消弹窗
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        //微信
        tvShareWx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing is attempted only when the package for this platform is installed;
                // otherwise a short toast is shown and nothing is shared.
                if (ShareUtils.isAvilible(activity, "com.tencent.mm")){
                    initshow("weixin");
                }else {
                    Toast.makeText(activity, "请先安装微信！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //朋友圈
        tvShareFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ShareUtils.isAvilible(activity, "com.tencent.mm")){
                    initshow("friends");
                }else {
                    Toast.makeText(activity, "请先安装微信！", Toast.LENGTH_SHORT).show();
                }
            }

        });
        //QQ
        tvShareQq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ShareUtils.isAvilible(activity, "com.tencent.mobileqq")){
                    // From API 23 storage access is a runtime permission. If it is not yet
                    // granted, this click only requests it with request code 123 and shares
                    // nothing, so the user must tap again after granting. Older versions share at
                    // once.
                    if(Build.VERSION.SDK_INT >= 23) {
                        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions((BannerWebActivity)activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                        }else {
                            initshow("QQ");
                        }
                    }else{
                        initshow("QQ");
                    }
                        }else {
                    Toast.makeText(activity, "请先安装QQ！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //微博
        tvShareWeibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ShareUtils.isAvilible(activity, "com.sina.weibo")){
                    initshow("weibo");
                }else {
                    Toast.makeText(activity, "请先安装新浪微博！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //二维码
        qr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the field, so the QR code encodes the link after any value was appended in
                // the constructor.
                ShareUtils.showQRDialog(activity,PopupWindowShare.this.sharUrl);
            }

        });
        //设置触摸
        setOutsideTouchable(false);
        //设置contentView
        setContentView(view);
        //设置高
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置窗口宽
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        //设置背景
        setFocusable(true);
        // Semi-transparent black behind the sheet's content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //设置动画
        setAnimationStyle(R.style.PopAnimationDownUp);
    }

    /**
     * Maps the key strings used by the buttons to SHARE_MEDIA targets; any other key builds the
     * UMWeb but shares nothing.
     */
    private void initshow(String shareMedia) {
        UMWeb web = new UMWeb(sharUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, urlImg ));  //缩略图
        web.setDescription(text);//描述
        if (shareMedia.equals("weibo")){
            new ShareAction((BannerWebActivity)activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web)
                    .setCallback(umShareListener).share();
        }else if (shareMedia.equals("weixin")){
            new ShareAction((BannerWebActivity)activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(umShareListener).share();
        }else if (shareMedia.equals("friends")){
            new ShareAction((BannerWebActivity)activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .setCallback(umShareListener).share();
        }else if (shareMedia.equals("QQ")){
            new ShareAction((BannerWebActivity)activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * Shared by every ShareAction built in initshow. Each outcome is shown as a toast prefixed
     * with ShareUtils.changeText for the platform, and an error also logs the throwable's message
     * when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, ShareUtils.changeText(platform)+" 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, ShareUtils.changeText(platform)+" 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.e("111111111111111111","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, ShareUtils.changeText(platform)+" 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

}
