/*
 * Screen for adding a payment account: the user picks an account type from a server-supplied list,
 * then moves on to PropertyPayActivity carrying the chosen type's value. Tapping addpay_tv calls
 * getFamilNameMessage, which fetches the account_type dictionary and hands the labels to showPop.
 * The wheel selection writes the matching entry's value into temp, which next_bt forwards as
 * "ownerAccountType". If no type is picked, temp keeps its default "01".
 */
package com.zaltaren.mobile.ui.community.property;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zaltaren.mobile.bean.IDtypeBean;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 新增缴费帐户
 */

public class AddPayActivity extends BaseActivity {
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.addpay_tv)
    TextView addpayTv;
    @InjectView(R.id.next_bt)
    Button nextBt;
    //默认
    private String temp = "01";
    /**
     * Entries from the last successful dictionary fetch; showPop indexes it with the same position
     * as the label list built from it.
     */
    private List<IDtypeBean.ResultBean> result;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_addpay);
        // Must run after setContentView, because injection looks the views up in the layout
        // already set.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("新增缴费帐户");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, getLocalClassName() + "(新增缴费帐户)");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(新增缴费帐户)");

    }
    @OnClick({R.id.addpay_tv, R.id.next_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addpay_tv:
                getFamilNameMessage();
                break;
            case R.id.next_bt:
                // Forwards whatever temp holds at the moment of the tap, so the user can go on
                // without ever opening the picker.
                Intent intent=new Intent(this,PropertyPayActivity.class);
                intent.putExtra("ownerAccountType", temp);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Shows a bottom wheel of labels; only the single-column onClick acts, and the linkage
     * callback is left empty.
     */
    private void showPop(final ArrayList<String> list, String title, final TextView tv) {
        PopUtil.alertBottomWheelOption(this, list, title, new PopUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tv.setText(list.get(postion));
                        tv.setTextColor(Color.parseColor("#000000"));
                        // The position is valid for result because familyNameList was filled from
                        // result in the same order; picking index 2 sets the text to the third
                        // label and temp to the third entry's value.
                        temp = result.get(postion).getValue();
                    }

                    @Override
                    public void onClickLinkage(View view, int postion, int postion2) {
                    }
                }
        );
    }

    /**
     * Needs a network connection first; without one it shows a toast and makes no request.
     */
    public void getFamilNameMessage() {
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress indicator shown here is dismissed in both onFail and onSuccess.
        show();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "account_type");
        OkhttpUtilHelper.get("https://app1.service.example/app_api/appversion/selectdict.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(AddPayActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                Log.d("592134334", response.toString());
                // The body is parsed twice: once as ApiResponse to read the code, and again as
                // IDtypeBean only when that code is 10000.
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    IDtypeBean idtypeBean = gson.fromJson(response.toString(), IDtypeBean.class);
                    result = idtypeBean.getResult();
                    ArrayList<String> familyNameList = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        familyNameList.add(result.get(i).getLabel());
                    }
                    showPop(familyNameList, "选择家庭名称", addpayTv);
                } else if (9999 == apiResponse.getCode()) {
                    // On code 9999 the stored preferences are cleared and the login screen opens
                    // with "star" set to 8; this screen stays on the back stack.
                    SharedPreferenceUtils.removePreference(AddPayActivity.this);
                    Intent intent = new Intent(AddPayActivity.this, LoginActivity.class);
                    intent.putExtra("star",8);
                    startActivity(intent);
                } else {
                    Toast.makeText(AddPayActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


}
