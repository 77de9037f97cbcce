/*
 * Success screen shared by password recovery and password change, using the same layout as
 * SafetyFindSuccessActivity. initView picks the title from the "flag" extra: "1" gives the
 * recovery title, "2" gives the change title, and any other value keeps the layout's own text.
 * Tapping either the login button or the title text clears the stored login data, opens
 * LoginActivity and finishes this screen.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

/**
 * 找回登录密码  修改成功  界面
 */

public class SafetyModiSuccessActivity extends BaseActivity implements View.OnClickListener{

	private Button mLoginButton;
	private TextView mTitleText;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBar is called before setContentView, ahead of inflating the layout.
		setStatusBar();
		setContentView(R.layout.activity_success_find_password);
		initView();
		initListener();
	}

	private void initListener() {
		mLoginButton.setOnClickListener(this);
		mTitleText.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		mLoginButton = (Button) findViewById(R.id.success_find_bt);
		// The same title view shows the result text and also serves as a second way back to login.
		mTitleText  = (TextView) findViewById(R.id.title_text);
		Intent intent = this.getIntent();
		if (intent!=null) {
			// The extra is read twice, once for each branch; only "1" and "2" change the title.
			if (intent.getStringExtra("flag").equals("1")) {
				mTitleText.setText(R.string.find_passwrod);
			}else if (intent.getStringExtra("flag").equals("2")) {
				mTitleText.setText(R.string.modification_passwrod);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// One listener serves both views, and each path does the same three steps in order: clear,
		// start login, finish.
		if (v == mLoginButton) {
			clear();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}else if (v == mTitleText) {
			clear();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}
	
	
	/**
	 * Removes the same five login keys as SafetyFindSuccessActivity, so the user has to log in
	 * again.
	 */
	public void clear() {
		SharedPreferenceUtils.remove(getApplicationContext(), "isLogin");
	    SharedPreferenceUtils.remove(getApplicationContext(), "password");
	    SharedPreferenceUtils.remove(getApplicationContext(), "sessionId");
	    SharedPreferenceUtils.remove(getApplicationContext(), "userId");
	    SharedPreferenceUtils.remove(getApplicationContext(), "userName");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This page name must match the one in onPause for the analytics start and end to pair up.
		MobclickAgent.onPageStart(this, getLocalClassName() + "(找回登录密码)");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this, getLocalClassName() + "(找回登录密码)");
	}

}
