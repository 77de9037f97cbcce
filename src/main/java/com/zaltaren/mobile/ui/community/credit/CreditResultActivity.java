/*
 * Requests the signed-in family's credit as soon as the screen is created, shows the total amount,
 * and lets the user open the quota breakdown. onCreate binds the views through initView before
 * calling applyCredit, because the response callback writes into the all text view. The parsed
 * reply is kept in apply, and the watch-result click reads it to fill MyLimitActivity's TOTAL, USE
 * and AVAILABLE extras; until a reply with code 10000 arrives, that click does nothing. The
 * title-bar back button and the hardware back key both start MainActivity, and resume and pause
 * report the page to the analytics agent.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CreditEndBean;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;

public class CreditResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView all;
    private LinearLayout watch;
    /**
     * Stays null until a credit reply has been parsed; onClick checks it before calling
     * getResult().
     */
    private CreditEndBean apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditresult);
        initView();
        applyCredit();

    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("家庭授信");
        // Only starts MainActivity; this activity is not finished here.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CreditResultActivity.this, MainActivity.class));
            }
        });

        watch = (LinearLayout) findViewById(R.id.ll_watchresult);
        all = (TextView) findViewById(R.id.tv_allcredit);
        watch.setOnClickListener(this);

    }

    private void applyCredit() {
        // With no network the request is skipped, so apply stays null and the total keeps its
        // layout text.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress shown here is dismissed in both the success and failure callbacks.
        show();

        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        OkHttpUtils.post("https://app1.credit.example/kyd_api/familycredit/setfamilycredit.ajax", params, new OkHttpHandler() {

            @Override
            public void start() {
            }

            @Override
            public void success(String response) {
                dismiss();
                Gson gson = new Gson();

                apply = gson.fromJson(response, CreditEndBean.class);
                // Only code 10000 counts as success; any other code leaves the total unchanged and
                // shows no message.
                if (10000 == apply.getCode()) {
                    // Groups thousands and keeps two decimals: 1234567.5 becomes 1,234,567.50, and
                    // 0 becomes 0.00.
                    DecimalFormat df = new DecimalFormat(",##0.00");
                    all.setText(df.format(apply.getResult().getTotalAmount()));
                }

            }

            @Override
            public void failure() {
                toast("请检查网络连接");
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_watchresult:
                // the credit result may not have arrived yet
                if (apply == null || 10000 != apply.getCode()) {
                    break;
                }

                Intent intent = new Intent(this, MyLimitActivity.class);
                intent.putExtra("TOTAL", apply.getResult().getTotalAmount());
                intent.putExtra("USE", apply.getResult().getUsedQuota());
                intent.putExtra("AVAILABLE", apply.getResult().getAvailableQuota());
                startActivity(intent);

                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Starts MainActivity, then still passes the key to the superclass, so the default back
        // handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page label as onPause, so the analytics start and end events carry one
        // name.
        MobclickAgent.onPageStart(this ,this.getLocalClassName() + "(家庭授信)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(家庭授信)");
    }
}
