/*
 * Shows the family credit service agreement: a fixed title and the text of the
 * service_agreement_shouxin string resource, with the back button closing the screen.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

public class CreditDealActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		((TextView) findViewById(R.id.title_text)).setText("家庭授信服务协议");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title.setText("家庭授信服务协议");
		tv_content.setText(getString(R.string.service_agreement_shouxin));
		// finish() returns to the screen that opened this one.
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are tracked under the agreement's label in onResume and onPause.
		MobclickAgent.onPageStart(this, getLocalClassName() + "(家庭授信服务协议)");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this, getLocalClassName() + "(家庭授信服务协议)");
	}
}
