/*
 * Share helpers: checking whether a package is installed, turning a share platform value into a
 * Chinese label, and showing a URL in a dialog whose button copies it to the clipboard.
 */
package com.zaltaren.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享用到的工具
 */
public class ShareUtils {

    //手机上是否装了这个应用
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that case is returned as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //分享平台的中文名
    public static String changeText(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN) {
            return "微信";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "朋友圈";
        } else if (platform == SHARE_MEDIA.QQ) {
            return "QQ";
        } else if (platform == SHARE_MEDIA.SINA) {
            return "新浪微博";
        }
        // Platforms other than the four above fall back to the enum's own string, and null gives
        // "null".
        return String.valueOf(platform);
    }

    //显示分享链接，可复制
    public static void showQRDialog(final Activity activity, final String url) {
        // The dialog shows the url as plain message text. activity and url are final so the click
        // listener can use them, and a null listener on the close button just dismisses the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle("分享链接")
                .setMessage(url)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label "url" is only a description; the text that gets copied is
                        // the url itself.
                        cm.setPrimaryClip(ClipData.newPlainText("url", url));
                        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
