/*
 * Result screen with two actions. Viewing applications opens ApplyForActivity when the stored
 * "isLogin" flag is true and LoginActivity otherwise. Continuing to apply starts MainActivity.
 * Page tracking is started and ended in onResume and onPause.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

/**
 * Description: 申请结果
 */

public class IdentifyResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_result);
        init();
    }

    private void init() {
        // 查看申请
        findViewById(R.id.tv_check_application).setOnClickListener(this);
        // 继续申请
        findViewById(R.id.tv_continue_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_application: // 查看申请
                // The login flag is read from shared preferences with a default of false, so a
                // missing value sends the user to login.
                boolean isLogin = (boolean) SharedPreferenceUtils.get(this, "isLogin", false);
                if (isLogin) {
                    startActivity(new Intent(this, ApplyForActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_continue_apply: // 继续申请
                startActivity(new Intent(this, MainActivity.class));
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start, paired with the end call in onPause under the same label.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(申请结果)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(申请结果)");
    }
}
