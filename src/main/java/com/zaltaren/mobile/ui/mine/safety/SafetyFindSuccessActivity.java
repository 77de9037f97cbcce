/*
 * Shows the success screen after a login password is recovered and sends the user back to the
 * login screen. Two views lead out: the bottom button and the title bar's right-hand text. Both
 * clear the stored login data, open LoginActivity and finish this screen. onCreate must inflate
 * the layout before initView, and initView must run before initListener, because the listeners are
 * attached to views that initView looks up.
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
 * 修改成功界面
 */

public class SafetyFindSuccessActivity extends BaseActivity implements View.OnClickListener {

	private Button mLoginButton;
	private TextView mTitleText;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because findViewById can only find views in the inflated
		// content.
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
		TextView mTextView = (TextView) findViewById(R.id.title_text);
		mTextView.setText(R.string.find_passwrod);
		// The title bar's right-hand slot is made visible and relabelled, so it becomes a second
		// way back to login.
		mTitleText  = (TextView) findViewById(R.id.btn_right);
		mTitleText.setVisibility(View.VISIBLE);
		mTitleText.setText(R.string.login2);
		mLoginButton = (Button) findViewById(R.id.success_find_bt);
	}

	@Override
	public void onClick(View v) {
		// One listener serves both views, so the clicked view is compared by identity with the
		// stored fields.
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
	 * Removes the five saved login keys, so LoginActivity starts with no cached session, user or
	 * password.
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
		// The page name built here must match the one in onPause for the analytics start and end
		// to pair up.
		MobclickAgent.onPageStart(this, getLocalClassName() + "(找回登录密码)");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this, getLocalClassName() + "(找回登录密码)");
	}

}
