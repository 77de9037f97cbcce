/*
 * Fills the limit screen from one of two sources, chosen in initView. If the intent carries a
 * TOTAL extra, the amounts come straight from the extras; otherwise memberMessage fetches the
 * member's credit from the server using the ownerNo extra and the stored sessionId. Both paths
 * format amounts with the same two-decimal pattern into the all and use views, and only the server
 * path sets the owner-name line. The back button and the back key both lead to MainActivity.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.MemberCreditMessage;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerLimitDetailActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows the quota a member was granted by an owner, loaded with the ownerNo extra, or the owner's
 * own TOTAL and AVAILABLE extras. The detail button opens OwnerLimitDetailActivity.
 */
public class MyLimitActivity extends BaseActivity implements View.OnClickListener {
    private TextView detail;
    private TextView all;
    private TextView use;
    private TextView tvOwenName;

    private MemberCreditMessage memberCreditMessage;
    /**
     * The empty default is replaced in initView by getStringExtra, which yields null when the
     * intent has no ownerNo extra.
     */
    private String ownerNo ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylimit);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("我的额度");
        detail = (TextView) findViewById(R.id.btn_right);
        detail.setVisibility(View.VISIBLE);
        detail.setTextColor(getResources().getColor(R.color.main_title_text_color));
        detail.setText("明细");
        all = (TextView) findViewById(R.id.tv_allcount);
        use = (TextView) findViewById(R.id.tv_usemoney);
        tvOwenName = (TextView) findViewById(R.id.tv_owen_name);
        ownerNo = getIntent().getStringExtra("ownerNo");
        Log.e("111111111111", String.valueOf(ownerNo));
        // The presence of TOTAL alone picks the branch; AVAILABLE is then read from the same
        // intent without its own check.
        if (getIntent().hasExtra("TOTAL")) {
            // the owner's own credit, handed in by CreditResultActivity
            DecimalFormat df = new DecimalFormat(",##0.00");
            // DecimalFormat.format(Object) takes the serialized Number, so a TOTAL of 50000.0
            // shows as 50,000.00.
            all.setText(df.format(getIntent().getSerializableExtra("TOTAL")));
            // The use view shows the available quota in this branch, as it does in memberMessage.
            use.setText(df.format(getIntent().getSerializableExtra("AVAILABLE")));
        } else {
            memberMessage();
        }



        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyLimitActivity.this, MainActivity.class));
            }
        });
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyLimitActivity.this, OwnerLimitDetailActivity.class));
            }
        });


    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Loads a non-owner member's credit status; with no network it only shows a toast and returns,
     * leaving the amount views as the layout set them.
     */
    private void memberMessage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {

            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("ownerNo",ownerNo );
        Log.e("1111111111","*************ownerNo"+ownerNo);
        OkhttpUtilHelper.get("https://app1.credit.example/kyd_api/familycredit/nonOwnerCreditStatus.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                // The body is first parsed as ApiResponse so that the code and message can be read
                // whatever the result shape; only a 10000 code triggers the second parse into
                // MemberCreditMessage.
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    memberCreditMessage = gson.fromJson(response.toString(), MemberCreditMessage.class);

                    DecimalFormat df = new DecimalFormat(",##0.00");
                    all.setText(df.format(memberCreditMessage.getResult().getTotalAmount()));
                    use.setText(df.format(memberCreditMessage.getResult().getAvailableQuota()));
                    // Names the owner who passed on the credit; the branch that reads the owner's
                    // extras never sets this line.
                    tvOwenName.setText("由业主"+memberCreditMessage.getResult().getOwnerName()+"转授信");
                } else {
                    // Any code other than 10000 shows the server's message and leaves the amounts
                    // untouched.
                    toast(apiResponse.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // A request failure shows the same toast as the offline check, and dismiss()
                // closes the progress opened before the request.
                toast("请检查网络连接");
                dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Returns false for every key without calling super, so the superclass's own key handling,
        // including back, is skipped here.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label is shared with onPause, so the analytics start and end events pair up.
        MobclickAgent.onPageStart(this ,this.getLocalClassName() + "(成员额度)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(成员额度)");
    }
}
