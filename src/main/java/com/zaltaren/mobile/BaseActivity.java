/*
 * Shared base for the app's screens. It keeps each of its screens in a static list from onCreate
 * until onDestroy and reports resume and pause to MobclickAgent. Subclasses get helpers for the
 * back button, the loading dialog, toasts, prompts and double-tap guarding. The toast and
 * loading-dialog helpers post their work to the UI thread, so network callbacks can call them.
 * progressDialog holds the loading dialog that dismiss and isShowing act on.
 */
package com.zaltaren.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.bean.VersionInfoBean;
import com.zaltaren.mobile.dialog.CustomDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.myinterface.ProgressDialogShowing;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：标题栏返回键、加载框、提示、防重复点击
 */
public class BaseActivity extends AppCompatActivity implements ProgressDialogShowing {
    //当前存在的页面
    private static final List<Activity> activities = new ArrayList<Activity>();
    /**
     * Window in milliseconds for checkClick: a second tap on the same view within this time of the
     * last accepted tap is ignored.
     */
    private static final long CLICK_INTERVAL = 1000;

    /**
     * Replaced each time show actually opens a dialog; dismiss and isShowing work on whatever it
     * holds now.
     */
    public Dialog progressDialog;
    /**
     * Id and time of the last tap that checkClick accepted; both start at zero.
     */
    private int lastClickId;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    //页面统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the screen here stops isExistMainActivity from counting screens that are
        // already destroyed.
        activities.remove(this);
        super.onDestroy();
    }

    //标题栏的返回键
    protected void initView() {
        View back = findViewById(R.id.btn_back);
        // Layouts without a btn_back view get no back handler.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    //状态栏颜色
    protected void setStatusBar() {
        // Setting the status bar colour needs Lollipop or later; older versions keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    public void toast(final String msg) {
        // Posting to the UI thread lets worker threads call toast too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void show() {
        show("加载中...");
    }

    @Override
    public void show(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips when the screen is closing or a loading dialog is already up. Repeated
                // show calls from several requests therefore open at most one dialog, and the
                // first dialog's text stays.
                if (isFinishing() || isShowing()) {
                    return;
                }
                progressDialog = new LoadingDialog(BaseActivity.this, msg);
                progressDialog.show();
            }
        });
    }

    @Override
    public void dismiss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes only the dialog now held in progressDialog; when none is showing, the
                // call does nothing.
                if (isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    //防止重复点击：同一个控件一秒内只响应一次，返回 true 表示可以继续
    public boolean checkClick(int viewId) {
        long now = System.currentTimeMillis();
        // Example: taps on view A at 0 ms and 600 ms give true, then false. The rejected tap does
        // not update the time, so a tap at 1200 ms is measured from 0 and gives true. A tap on a
        // different view always passes and becomes the new reference.
        if (viewId == lastClickId && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickId = viewId;
        lastClickTime = now;
        return true;
    }

    //需要专属客户经理时的提示：去绑定进入选择客户经理页面
    public void showDialogManager() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该产品需要先绑定专属客户经理，是否现在去绑定？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the manager selection screen on top of this one; this screen stays
                        // in the back stack.
                        startActivity(new Intent(BaseActivity.this, SelectCustomMangeActivity.class));
                    }
                }).show();
    }

    //缺少权限时的提示：确定进入设置中心给本应用授权
    protected void showPermissionSettings() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI points the system's app details settings page at this
                        // app's own entry.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    public boolean isLogin() {
        // Reads the stored isLogin flag; a missing value counts as logged out.
        return (boolean) SharedPreferenceUtils.get(this, "isLogin", false);
    }

    //有新版本时提示更新，更新即用浏览器打开下载地址
    public void showUpdataDialog(final VersionInfoBean bean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // bean.result must be non-null. Its appVersion, updateContent and downloadUrl fill the
        // dialog title, the message and the address that the update button opens.
        builder.setTitle("发现新版本 " + bean.result.appVersion);
        builder.setMessage(bean.result.updateContent);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Hands the download address to an app that can handle ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.result.downloadUrl)));
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //判断Activity是否存在
    public boolean isExistMainActivity(Class<?> cls) {
        // Compares the exact class, so subclasses of cls do not count; screens already finishing
        // are skipped.
        for (Activity activity : activities) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
