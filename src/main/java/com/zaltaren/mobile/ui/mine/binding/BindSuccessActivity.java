/*
 * Shows the screen reached after a successful binding. It displays the bound item's ID, a property
 * > city > item trail and a logo chosen by property name, all loaded from the server by item ID.
 * onCreate sets up the views in initView before getData runs, because getData's callbacks write
 * into logo and itemName. The hotline button opens showDialog2 and then goes through the
 * permissions dispatcher, which calls back into the annotated methods here to dial or to open the
 * settings prompt. The back key and the back button both start MainActivity, and the product row
 * opens MyProductActivity.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.BindSuccesBean;
import com.zaltaren.mobile.dialog.CustomDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 绑定成功
 */
@RuntimePermissions
public class BindSuccessActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shows the ITEMID intent extra wrapped in parentheses.
     */
    private TextView num;
    /**
     * Bound to the same view as seeProduct, ll_seemypro; only this reference gets a click
     * listener.
     */
    private LinearLayout myPro;
    /**
     * Bound to the same view as online, btn_right; only this reference gets the listener that
     * opens the hotline dialog.
     */
    private TextView btn;
    private ImageView back;
    /**
     * getData sets this on every outcome: a property-specific drawable on a name match, otherwise
     * the binghas fallback.
     */
    private ImageView logo;
    private TextView itemName;
    private TextView online;
    private LinearLayout seeProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_bindscs);
        // initView must run first, since getData and its callbacks use the views it finds.
        initView();
        getData();
    }

    /**
     * Fetches binding details for the ITEMID extra with the stored sessionId. When offline or when
     * the request fails, it shows a toast and the fallback logo. A progress indicator opened by
     * show() is closed in both callbacks.
     */
    private void getData() {
        // The offline path returns before show(), so it has no indicator to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            Glide.with(this).load(R.drawable.binghas).into(logo);
            return;
        }
        show();
        HashMap<String, String> pro = new HashMap<String, String>();
        // A missing sessionId is sent as an empty string, because that is the default passed to
        // the preferences read.
        pro.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        pro.put("itemid", getIntent().getStringExtra("ITEMID"));
        OkhttpUtilHelper.get("https://app1.service.example/kyd_api/village/exclusive.ajax", pro, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int i) {
                toast("请检查网络连接");
                Glide.with(BindSuccessActivity.this).load(R.drawable.binghas).into(logo);
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int i) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    BindSuccesBean bindSuccesBean = gson.fromJson(o.toString(), BindSuccesBean.class);
                    if (bindSuccesBean.getResult().getPropertyname() != null && bindSuccesBean.getResult().getCityname() != null && bindSuccesBean.getResult().getItemname() != null) {
                        itemName.setText(bindSuccesBean.getResult().getPropertyname() + ">" + bindSuccesBean.getResult().getCityname() + ">" + bindSuccesBean.getResult().getItemname());
                    }
                    // Matches the property name exactly against a fixed list. Because equals is
                    // called on the literal, a null name just falls through to the binghas branch.
                    if ("常州中房物业有限公司".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.zhongfang).into(logo);
                    } else if ("宏泰物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.hongtai).into(logo);
                    } else if ("汇杰嘉业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.huiji).into(logo);
                    } else if ("金科服务".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.jinke).into(logo);
                    } else if ("科瑞物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.kerui).into(logo);
                    } else if ("龙城物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.longchen).into(logo);
                    } else if ("明华物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.minghua).into(logo);
                    } else if ("上房物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.shangfang).into(logo);
                    } else if ("斯卡伊设施管理".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.sikayi).into(logo);
                    } else if ("西安锦天物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.jintian).into(logo);
                    } else if ("意美企业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.yimei).into(logo);
                    } else if ("紫竹物业".equals(bindSuccesBean.getResult().getPropertyname())) {
                        Glide.with(BindSuccessActivity.this).load(R.drawable.zizhu).into(logo);
                    } else {
                        if (BindSuccessActivity.this != null) {
                            Glide.with(BindSuccessActivity.this).load(R.drawable.binghas).into(logo);
                        }
                    }
                } else {
                    // Any code other than 10000 shows the fallback logo and the server's msg.
                    Glide.with(BindSuccessActivity.this).load(R.drawable.binghas).into(logo);
                    toast(apiResponse.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int i) {
                return null;
            }
        });
    }

    /**
     * The Call button dismisses the dialog and then goes through the dispatcher instead of calling
     * doACacheNeedsPermission directly, so CALL_PHONE is checked or requested before any dial.
     */
    private void showDialog2() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.service_hotline_phone);
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BindSuccessActivityPermissionsDispatcher.doACacheNeedsPermissionWithCheck(BindSuccessActivity.this);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @NeedsPermission({Manifest.permission.CALL_PHONE})
    void doACacheNeedsPermission() {
                // Checks the permission again before the ACTION_CALL intent and returns without
                // dialing if it is not granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
        }startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
                }
    @OnShowRationale({Manifest.permission.CALL_PHONE})
    void ACacheShowRationale(PermissionRequest request) {
        // When a rationale is due, this goes straight on to the system request without showing an
        // explanation first.
        request.proceed();//进行请求需要的权限
    }

    @OnNeverAskAgain({Manifest.permission.CALL_PHONE})
    void ACacheOnNeverAskAgain() {
        // Refusing with "don't ask again" and a plain refusal both lead to the same settings
        // prompt.
        showSet();//拨打电话：不再询问
    }

    @OnPermissionDenied({Manifest.permission.CALL_PHONE})
    void ACacheOnPermissionDenied() {
        showSet();//拨打电话：拒绝
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Passes results on so the dispatcher can match its request code and dial or report the
        // refusal; without this, a grant would never place the call.
        BindSuccessActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    private void showSet() {
        // Cancel only closes the dialog, while OK opens this app's system settings page.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        startAppSettings();
                    }
                }).show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI built from this app's own package name points the settings screen at its
        // details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("专属客户经理");
        online = (TextView) findViewById(R.id.btn_right);
        seeProduct = (LinearLayout) findViewById(R.id.ll_seemypro);
        logo = (ImageView) findViewById(R.id.img_logo);
        itemName = (TextView) findViewById(R.id.tv_itemname);
        num = (TextView) findViewById(R.id.tv_managenum);
        myPro = (LinearLayout) findViewById(R.id.ll_seemypro);
        btn = (TextView) findViewById(R.id.btn_right);
        back = (ImageView) findViewById(R.id.btn_back);
        // If the ITEMID extra is missing, string concatenation shows it as "(null)".
        num.setText("(" + getIntent().getStringExtra("ITEMID") + ")");
        btn.setOnClickListener(this);
        back.setOnClickListener(this);
        myPro.setOnClickListener(this);
    }

    //手机的返回键退出
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Starts MainActivity and still passes the key to super for default back handling.
        if (i == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Starts MainActivity without calling finish here.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_right:
                showDialog2();
                break;
            case R.id.ll_seemypro:
                startActivity(new Intent(this, MyProductActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here matches the one in onPause, so start and end events pair up.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(专属物业经理)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(专属物业经理)");
    }

}
