/*
 * Security-center menu that opens the login-password screen or the gesture-lock screen, or sends a
 * user who is not logged in to LoginActivity instead. Login state is read from the "isLogin"
 * preference on each tap. The "isSetLock" label is refreshed from the "isLock" preference every
 * time the screen resumes, so changes made on the gesture screens show on return.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

/**
 * <p>
 * 安全中心主页
 * Activity
 */
public class SafetyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mItemLogin, mainLockRl;

    private TextView isSetLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_safety_main);
        initView();
        initListener();
    }

    /**
     * 监听
     */
    private void initListener() {
        mItemLogin.setOnClickListener(this);
        mainLockRl.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mItemLogin = (RelativeLayout) findViewById(R.id.safety_main_login_rl);
        mainLockRl = (RelativeLayout) findViewById(R.id.safety_main_lock_rl);
        isSetLock = (TextView) findViewById(R.id.isSetLock);
    }

    @Override
    public void onClick(View v) {
        if (mItemLogin == v) {//修改登录密码
            // A logged-out user goes to LoginActivity with "star" set to 51 here, while the lock
            // row uses 52, so the login screen can tell which entry started it.
            if ((boolean) SharedPreferenceUtils.get(SafetyActivity.this, "isLogin", false)) {//已经登陆，就进入修改页面

                startActivity(new Intent(this, SafetyLoginActivity.class));
            } else {//没登陆跳转至登陆页面
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("star", 51);
                startActivity(i);
            }
        } else if (mainLockRl == v) {//手势锁
            if ((boolean) SharedPreferenceUtils.get(SafetyActivity.this, "isLogin", false)) {//已经登陆，就进入修改页面

                startActivity(new Intent(this, SafetyLockActivity.class));
            } else {//没登陆跳转至登陆页面
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("star", 52);
                startActivity(i);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Doing this in onResume rather than onCreate means that coming back from lock setup,
        // which sets "isLock" to true, updates the label without recreating this activity.
        if ((boolean) SharedPreferenceUtils.get(this, "isLock", false)) {
            isSetLock.setVisibility(View.VISIBLE);
        } else {
            isSetLock.setVisibility(View.INVISIBLE);
        }
        MobclickAgent.onPageStart(this, getLocalClassName() + "(安全中心)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(安全中心)");
    }
}
