/*
 * Shows the user's dedicated account manager and lets the user call the manager, call a service
 * hotline, or unbind. On creation it binds the views, then getData posts the stored session id and
 * fills the screen from the reply; a logged-out user is sent to the login screen instead. The call
 * field is shared state: getData sets it to the manager's phone, the hotline dialog overwrites it,
 * and doACacheNeedsPermission dials whatever it holds once
 * ExclusiveManageActivityPermissionsDispatcher has secured CALL_PHONE. Unbinding runs from a
 * confirm dialog through doUnbind to a delayed jump to the manager selection screen.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CodeBean;
import com.zaltaren.mobile.bean.ManageBean;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.dialog.AlertDialogUtil;
import com.zaltaren.mobile.dialog.CustomDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation links this class with ExclusiveManageActivityPermissionsDispatcher, which calls
 * the annotated methods below directly from another class, so they must stay package-visible and
 * keep their signatures.
 */
@RuntimePermissions
public class ExclusiveManageActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imgHead,phone,back;
    private TextView name,workYears,phoneNum,online,tuijian_num,
            tuijian_people,status,team,selfintroduce,xiaoku,btn;
    private LinearLayout ll_tuijian,relievebind,llStatus,llTeam,llSelfintroduce;
    private View line;
    private RelativeLayout rlPhone;
    /**
     * Number dialed by doACacheNeedsPermission; it holds whichever number was written last, the
     * manager's phone from getData or the hotline from showDialog2.
     */
    private String call;
    /**
     * Last parsed manager record; it stays null until a request succeeds with code 10000.
     */
    private ManageBean.ResultBean manage;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_exclusivemanage);
        // initView must run before getData, because the request callbacks write straight into the
        // views it binds.
        initView();
        getData();
    }

    /**
     * Loads the manager profile for the current session and maps each field onto the screen, or
     * redirects to login when the user is not logged in.
     */
    private void getData ( ) {
        // The progress shown here is dismissed on every exit path below: not logged in, no
        // network, success and failure.
        show();
        if ((Boolean) SharedPreferenceUtils.get(this, "isLogin", false)) {

            if (!NetworkUtils.isNetworkAvailable(this)) {
                dismiss();
                toast("请检查网络连接");
                return;
            }
            OkHttpParams okHttpParams = new OkHttpParams();
            String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
            okHttpParams.put("sessionId", sessionId);
            OkHttpUtils.post("https://app1.lending.example/kyd_api/app/sales/getDetailSalePerson.ajax", okHttpParams, new OkHttpHandler() {
                @Override
                public void start ( ) {

                }

                @Override
                public void success ( String s ) {
                    dismiss();
                    Log.i("eeeeeee", s);
                    Gson gson = new Gson();
                    // The reply is parsed once as a CodeBean to read the status code, and only on
                    // 10000 parsed again as a ManageBean for the payload.
                    CodeBean codeBean = gson.fromJson(s, CodeBean.class);
                    if (10000 == codeBean.getCode()) {
                        ManageBean manageBean = gson.fromJson(s, ManageBean.class);
                        manage = manageBean.getResult();
                        // The sales number picks one of two layouts: any number other than this
                        // one shows the online service button and hides xiaoku and the unbind row;
                        // this exact number does the reverse.
                        if (!manage.getSalesNo().equals("9000000920")) {
                            btn.setText("在线客服");
                            xiaoku.setVisibility(View.GONE);
                            relievebind.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                        } else {
                            xiaoku.setVisibility(View.VISIBLE);
                            relievebind.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.GONE);
                        }
                        call = manage.getCellPhone();
                        String s1 = manage.getCellPhone();
                        // Groups the phone digits for display: an 11-digit number such as
                        // 13812345678 gets a space at index 3, giving 138 12345678, then at index
                        // 8 of the longer string, giving 138 1234 5678.
                        StringBuffer b = new StringBuffer(s1);
                        b.insert(3, " ");
                        b.insert(8, " ");
                        name.setText(manage.getSalesName());
                        // An empty work age shows only the job position; a work age of 5 would
                        // show the position followed by the years suffix, as in Manager(从业5年).
                        if ("".equals(manage.getWorkAge())) {
                            workYears.setText(manage.getJobPosition());
                        } else {
                            workYears.setText(manage.getJobPosition() + "(从业" + manage.getWorkAge() + "年)");
                        }
                        phoneNum.setText(b);
                        // The referrer row appears only when the flag is 0 and a referrer phone is
                        // present; otherwise the separator line is shown instead and the old
                        // referrer text is cleared.
                        if (manage.getReferrerFlag() == 0 && manage.getReferrerPhone().length() != 0) {
                            line.setVisibility(View.GONE);
                            ll_tuijian.setVisibility(View.VISIBLE);
                            tuijian_num.setText(manage.getReferrerPhone());
                            tuijian_people.setText("(" + manage.getReferrerName() + ")");
                        } else {
                            line.setVisibility(View.VISIBLE);
                            ll_tuijian.setVisibility(View.GONE);
                            tuijian_num.setText("");
                            tuijian_people.setText("");
                        }
                        // The certificate and team rows are only switched on here, never hidden,
                        // when their values are non-empty.
                        if (!TextUtils.isEmpty(manage.getQualCertificate())) {
                            llStatus.setVisibility(View.VISIBLE);
                            status.setText(manage.getQualCertificate());
                        }
                        if (!TextUtils.isEmpty(manage.getSalesTeam())) {
                            llTeam.setVisibility(View.VISIBLE);
                            team.setText(manage.getSalesTeam());
                        }
                    } else {
                        toast(codeBean.getMsg());
                    }

                }

                @Override
                public void failure ( ) {
                    dismiss();
                    toast("请检查网络连接");
                }
            });
        }else {
            dismiss();
            // The star extra carries 24 to LoginActivity.
            Intent intent = new Intent(ExclusiveManageActivity.this, LoginActivity.class);
            intent.putExtra("star", 24);
            startActivity(intent);
        }
    }

    /**
     * Asks the server to unbind the current manager, then clears the stored salesNo and moves on
     * to the manager selection screen.
     */
    private void doUnbind ( ) {
        // The network check comes before show(), so this early return needs no dismiss().
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        OkHttpParams okHttpParams = new OkHttpParams();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        okHttpParams.put("sessionId", sessionId);
        OkHttpUtils.post("https://app1.lending.example/kyd_api/app/sales/unBindSales.ajax", okHttpParams, new OkHttpHandler() {
            @Override
            public void start ( ) {

            }

            @Override
            public void success ( String s ) {
                dismiss();
                Gson gson = new Gson();
                TGTbean tgTbean = gson.fromJson(s, TGTbean.class);
                if (10000 == tgTbean.getCode()) {
                    // The confirmation alert cannot be closed by tapping outside it.
                    AlertDialogUtil.alert(ExclusiveManageActivity.this, "解除绑定!").setCanceledOnTouchOutside(false);
                    // Clearing salesNo records locally that no manager is bound any more.
                    SharedPreferenceUtils.put(ExclusiveManageActivity.this, "salesNo", "");
                    // A background thread waits 1500 ms so the alert stays visible, then opens the
                    // selection screen and passes on this activity's RESULT extra unchanged.
                    new Thread() {
                        @Override
                        public void run ( ) {
                            super.run();
                            try {
                                Thread.sleep(1500);
                                Intent intent = new Intent(ExclusiveManageActivity.this, SelectCustomMangeActivity.class);
                                intent.putExtra("RESULT", getIntent().getStringExtra("RESULT"));
                                startActivity(intent);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                } else {
                    toast(tgTbean.getMsg());
                }
            }

            @Override
            public void failure ( ) {
                toast("请检查网络连接");
                dismiss();
            }
        });
    }

    @Override
    protected void initView ( ) {
        super.initView();
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("专属客户经理");
        // btn and online are both bound to the same btn_right view, so either field changes the
        // one button.
        btn = (TextView) findViewById(R.id.btn_right);
        back = (ImageView) findViewById(R.id.btn_back);
        online = (TextView) findViewById(R.id.btn_right);
        imgHead = (ImageView) findViewById(R.id.manage_head);
        name = (TextView) findViewById(R.id.managename);
        workYears = (TextView) findViewById(R.id.tv_workyears);
        phone = (ImageView) findViewById(R.id.img_phone);
        phoneNum = ( TextView) findViewById(R.id.tv_phonenum);
        line = findViewById(R.id.view_end);
        ll_tuijian = ( LinearLayout) findViewById(R.id.ll_mytuijian);
        tuijian_num = (TextView) findViewById(R.id.tv_mytuijian);
        tuijian_people = (TextView) findViewById(R.id.tv_peopletuijian);
        status = (TextView) findViewById(R.id.tv_status);
        team = (TextView) findViewById(R.id.tv_team);
        selfintroduce = (TextView) findViewById(R.id.tv_selfintroduce);
        xiaoku = (TextView) findViewById(R.id.tv_xiaoku);
        relievebind = (LinearLayout) findViewById(R.id.ll_relievebind);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_myphone);
        llSelfintroduce = (LinearLayout) findViewById(R.id.ll_selfintroduce);
        llTeam = (LinearLayout) findViewById(R.id.ll_team);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        rlPhone.setOnClickListener(this);
        relievebind.setOnClickListener(this);
        btn.setOnClickListener(this);
        back.setOnClickListener(this);
        // Keeps the activity open when the user touches outside its window.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Back goes to MainActivity rather than just finishing; the unbind row, phone row and
        // right button each open their own dialog.
        switch (v.getId()){
            case R.id.btn_back:
                startActivity(new Intent(ExclusiveManageActivity.this,MainActivity.class));
                break;
            case R.id.ll_relievebind:
                relieve();
                break;
            case R.id.rl_myphone:
                showDialog();
                break;
            case R.id.btn_right:
                showDialog2();
                break;
        }
    }

    /**
     * Confirms before unbinding: the positive slot carries the cancel label and only dismisses,
     * while the negative slot carries the confirm label and calls doUnbind.
     */
    private void relieve ( ) {
        CustomDialog.Builder builder = new CustomDialog.Builder(ExclusiveManageActivity.this);
        builder.setMessage("您确定要解绑客服小K吗？");
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.ensure, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                doUnbind();
                dialog.dismiss();
            }
        });

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 展示dialog
     */
    private void showDialog ( ) {
        CustomDialog.Builder builder = new CustomDialog.Builder(ExclusiveManageActivity.this);
        // The dialog shows the spaced phone text, but the dial goes through the call field, not
        // through this text.
        builder.setMessage(phoneNum.getText().toString());
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.call, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                dialog.dismiss();
                // The dispatcher dials at once if CALL_PHONE is granted and otherwise starts the
                // permission request.
                ExclusiveManageActivityPermissionsDispatcher.doACacheNeedsPermissionWithCheck( ExclusiveManageActivity.this);
            }
        });

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 展示dialog
     */
    private void showDialog2 ( ) {
        CustomDialog.Builder builder = new CustomDialog.Builder(ExclusiveManageActivity.this);
        builder.setMessage(R.string.service_hotline_phone);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.call, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                dialog.dismiss();
                // Overwrites the shared call field, so this hotline number stays in place for any
                // later dial until getData runs again.
                call = "4000000000";
                ExclusiveManageActivityPermissionsDispatcher.doACacheNeedsPermissionWithCheck( ExclusiveManageActivity.this);
            }
        });

        CustomDialog dialog = builder.create();
        dialog.show();
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void doACacheNeedsPermission() {
        // Returns without dialing when CALL_PHONE is not held, because ACTION_CALL needs that
        // permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // ACTION_CALL places the call directly, without the user confirming in the dialer.
        startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+call)));
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void ACacheShowRationale(PermissionRequest request) {
        // No rationale is shown; the system permission request starts again at once.
        request.proceed();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void ACacheOnNeverAskAgain() {
       // Both the never-ask-again and the denied outcomes lead to the same settings prompt.
       showSet();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void ACacheOnPermissionDenied() {
        showSet();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ExclusiveManageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    /**
     * Explains that a permission is missing; cancel only closes the dialog, while confirm opens
     * this app's settings page so the user can grant it.
     */
    private void showSet(){
        new AlertDialog.Builder(this).setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick ( DialogInterface dialog, int which ) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int whichButton ) {
                startAppSettings();
            }
        }).show();
    }
    private void startAppSettings ( ) {
        // The package: URI with this app's package name opens the details page of this app, not
        // the general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        // The back key also opens MainActivity, and the event is still passed on to the superclass
        // so its default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ExclusiveManageActivity.this, MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume ( ) {
        super .onResume();
        // Each page start logged here is paired with the page end logged in onPause, under the
        // same class-name label.
        MobclickAgent.onPageStart(this,getLocalClassName()+ "(专属客户经理)");

    }

    @Override
    protected void onPause ( ) {
        super .onPause();
        MobclickAgent.onPageEnd(this,getLocalClassName()+"(专属客户经理)");
    }
}
