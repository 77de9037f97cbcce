/*
 * Menu of login password actions: change the password or recover it. onCreate and onResume both
 * read the "isLogin" preference into a field, and each click checks that cached value. If the user
 * is logged in, the click opens SafetyModificationActivity or SafetyFindActivity. Otherwise it
 * opens LoginActivity with a "star" extra of 54 or 55, which marks which action the user was
 * heading to.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

/**
 * 设置登录密码
 */

public class SafetyLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mItemModification;
	private RelativeLayout mItemFind;
	private boolean isLogin;
	/**
	 * These two values are sent as the "star" extra to LoginActivity, so they must stay distinct
	 * from each other.
	 */
	private final int SET_ALTERPASSWORD = 54;//更改登录密码界面
	private final int SET_FINDPASSWORD = 55;//找回登录密码界面

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		initView();
		// initDate runs after initView. isLogin is read here and again in onResume, so it
		// follows a login made on another screen.
		initDate();
		initListener();
	}

	private void initDate() {
		isLogin = (boolean) SharedPreferenceUtils.get(SafetyLoginActivity.this,
				"isLogin", false);
	}

	private void initListener() {
		mItemModification.setOnClickListener(this);
		mItemFind.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
		TextView mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(R.string.safety_login);
		mItemModification = (RelativeLayout) findViewById(R.id.safety_activity_modification_rl);
		mItemFind = (RelativeLayout) findViewById(R.id.safety_activity_find_rl);
	}

	@Override
	public void onClick(View v) {
		if (v == mItemModification) {
			// The cached field is checked here; the preference is not read again on click.
			if (isLogin) {
				//跳转
				startActivity(new Intent(this, SafetyModificationActivity.class));
			} else {
				//先登录
				Intent intent = new Intent(this, LoginActivity.class);
				// The request code tells LoginActivity that the user came from the change-password
				// row.
				intent.putExtra("star", SET_ALTERPASSWORD);
				startActivity(intent);
			}
		} else if (v == mItemFind) {
			if (isLogin) {
				//跳转
				startActivity(new Intent(this, SafetyFindActivity.class));
			} else {
				//先登录
				Intent intent = new Intent(this, LoginActivity.class);
				// The request code tells LoginActivity that the user came from the
				// recover-password row.
				intent.putExtra("star", SET_FINDPASSWORD);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login flag is read again each time the screen returns, so a login finished in
		// LoginActivity takes effect at once.
		initDate();
		MobclickAgent.onPageStart(this, getLocalClassName() + "(找回密码)");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this, getLocalClassName() + "(找回密码)");
	}
}
