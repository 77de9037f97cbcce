/*
 * Payment confirmation screen. initView fills the summary from extras (payList, yue, money, ids).
 * Tapping ll_ensurepay runs doFamilyCredit, which fetches the family credit and, on code 10000,
 * stores it and opens showPayDialog. In the dialog, the pay row compares the available quota with
 * money. If the quota covers it, doSubmit posts the bills; on success it broadcasts
 * "action.PaySuccess", opens PaysuccessActivity with the result and finishes. State shared across
 * these steps is money, familListBean and dialog.
 */
package com.zaltaren.mobile.ui.community.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CreditEBean;
import com.zaltaren.mobile.bean.PayListBean;
import com.zaltaren.mobile.bean.PaySuccessBean;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 确认缴费
 */

public class EnsurePayActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.ll_ensurepay)
    LinearLayout llEnsurepay;
    @InjectView(R.id.tv_house)
    TextView tvHouse;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.tv_charge)
    TextView tvCharge;
    @InjectView(R.id.tv_paymonth)
    TextView tvPaymonth;
    @InjectView(R.id.tv_paymoney)
    TextView tvPaymoney;
    /**
     * Bill summary passed in as a Serializable; initView reads it at once, so the extra must be
     * present.
     */
    private PayListBean.ResultBean payList;
    /**
     * Display amount that may contain thousands separators; the quota check strips commas before
     * parsing, and doSubmit stores the stripped form back here.
     */
    private String money;
    /**
     * A new Dialog is built each time showPayDialog runs; onClick dismisses whichever one was
     * built last.
     */
    private Dialog dialog;
    private View inflate;
    /**
     * Set only when the credit request returns code 10000, just before the dialog opens, so the
     * dialog and its pay click can rely on it being present.
     */
    private CreditEBean familListBean;
    /**
     * Bill id string sent unchanged as the "billIds" parameter.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensurepay);
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("确认支付");
        Intent intent = getIntent();
        payList = (PayListBean.ResultBean) intent.getSerializableExtra("payList");
        String yue = intent.getStringExtra("yue");
        money = intent.getStringExtra("money");
        ids = intent.getStringExtra("ids");
        tvHouse.setText(payList.getOwnerNo());
        tvAddress.setText(payList.getAddress());
        tvCharge.setText(payList.getPropertyCompany());
        // yue is displayed as given, followed by the 个月 suffix; it is not parsed as a number.
        tvPaymonth.setText(yue + "个月");
        tvPaymoney.setText(money);
        // The protocol link goes through this activity's own onClick instead of through
        // ButterKnife.
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, getLocalClassName() + "(确认支付)");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(确认支付)");

    }
    @OnClick(R.id.ll_ensurepay)
    public void onViewClicked() {
        doFamilyCredit();
    }

    private void doFamilyCredit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
        // Falls back to an empty sessionId when none is stored; the request is still sent, and the
        // server's reply code decides what happens next.
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        Log.d("592134334-2", "https://app1.service.example/app_api/familycredit/getfamilycredit.ajax");
        OkhttpUtilHelper.get("https://app1.service.example/app_api/familycredit/getfamilycredit.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(EnsurePayActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                Log.e("1111111111111111111",response.toString());
                dismiss();
                Gson gson = new Gson();
                // The code is read from a generic ApiResponse first, and the body is parsed as
                // CreditEBean only on 10000.
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                Log.d("592134334-1", response.toString());
                if (10000 == apiResponse.getCode()) {
                    familListBean = gson.fromJson(response.toString(), CreditEBean.class);
                    showPayDialog();
                } else if (9999 == apiResponse.getCode()) {
                    SharedPreferenceUtils.removePreference(EnsurePayActivity.this);
                    Intent intent = new Intent(EnsurePayActivity.this, LoginActivity.class);
                    intent.putExtra("star",8);
                    startActivity(intent);
                } else {
                    Toast.makeText(EnsurePayActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    private void showPayDialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_ennsurepay, null);
        LinearLayout llPay = (LinearLayout) inflate.findViewById(R.id.ll_diolagpay);
        TextView tvAll = (TextView) inflate.findViewById(R.id.tv_allmoney);
        ImageView ivdClose = (ImageView) inflate.findViewById(R.id.iv_close);
        TextView tvCanuse = (TextView) inflate.findViewById(R.id.tv_moneycanuse);
        TextView tvcanusemoney = (TextView) inflate.findViewById(R.id.tv_balancecanuse);
        tvAll.setText("¥" + money);
        // The pattern groups thousands and keeps two decimals: 1234.5 becomes "1,234.50" and 0.5
        // becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        tvCanuse.setText("" + decimalFormat.format(familListBean.getResult().getAvailableQuota()));
        llPay.setOnClickListener(this);
        ivdClose.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The window is made as wide as the screen, and it sits at the bottom because of the
        // BOTTOM gravity with x and y at 0.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度 
        // Passing 0 for both specs means UNSPECIFIED, so the content reports its natural height,
        // and that height is used for the window.
        inflate.measure(0, 0);
        lp.height = inflate.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.ll_diolagpay:
                // Commas are stripped before parsing: money "1,200.00" becomes 1200.0, so a quota
                // of 1500 submits and a quota of 1000 shows the top-up toast. The dialog is
                // dismissed in both cases.
                if (familListBean.getResult().getAvailableQuota() >= Double.parseDouble(money.replace(",", ""))) {
                    doSubmit();
                } else {
                    toast("额度不够,请充值");
                }
                dialog.dismiss();
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, PayProtocolActivty.class));
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the network check, because the connection may have dropped while the dialog was
     * open.
     */
    private void doSubmit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("billIds", ids);
        // Stores the comma-free amount back in money, so later comparisons and any resubmit use
        // the same plain number.
        money = money.replace(",", "");
        params.put("money", money);
        OkhttpUtilHelper.post("https://app1.service.example/app_api/app/updPaymentInfo.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(EnsurePayActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                Log.d("592134334", response.toString());
                dismiss();
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    Intent intentt=new Intent();
                    // The broadcast goes out before the success screen opens, so any registered
                    // receiver hears of the payment even while this activity finishes.
                    intentt.setAction("action.PaySuccess");
                    sendBroadcast(intentt);
                    PaySuccessBean bean = gson.fromJson(response.toString(), PaySuccessBean.class);
                    Intent intent= new Intent(EnsurePayActivity.this, PaysuccessActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("paySuccessList",bean.getResult());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes the confirmation screen, so going back from the success
                    // screen cannot lead to paying the same bills again.
                    finish();
                } else if (9999 == apiResponse.getCode()) {
                    SharedPreferenceUtils.removePreference(EnsurePayActivity.this);
                    Intent intent = new Intent(EnsurePayActivity.this, LoginActivity.class);
                    intent.putExtra("star",8);
                    startActivity(intent);
                } else {
                    Toast.makeText(EnsurePayActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


}
