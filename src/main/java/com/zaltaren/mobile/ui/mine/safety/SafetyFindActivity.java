/*
 * First step of recovering the login password: the user enters a phone number, requests an SMS
 * code and submits it for checking. A text watcher enables the code button only while
 * CharLimit.isMobile accepts the number. A tap re-checks the number, posts it, and on code 10000
 * starts a 60-second countdown that disables the button and shows the remaining seconds. The next
 * button checks both fields locally and posts phone and code. On success it passes the number as
 * "mobile" to SafetySubmitFindActivity and finishes. The countdown timer is shared state, replaced
 * on each request and cancelled in onDestroy.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.PhoneCode;
import com.zaltaren.mobile.bean.VerifyCodes;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.CharLimit;
import com.zaltaren.mobile.utils.NetworkUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>
 * 找回登录密码
 */
public class SafetyFindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A single Gson instance is shared by both response handlers.
     */
    private Gson gson = new Gson();
    private EditText mPhoneET, mYZMET;
    private TextView mYZM, mTitleText; //验证码
    private Button mNext;//下一步

    private ImageView img_del;

    /**
     * Only one countdown runs at a time, because startDownTimer cancels the previous timer before
     * creating a new one.
     */
    private CountDownTimer phoneDownTimer;

    private LinearLayout main;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
        initListener();
    }

    private void initListener() {
        mYZM.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        // Touches on the root layout hide the soft keyboard. Returning the result of
        // hideSoftInputFromWindow consumes the touch only when a keyboard was actually hidden.
        // With no focused view it returns false, so the touch passes through.
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() == null) {
                    return false;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //关闭键盘
                boolean isClose = imm.hideSoftInputFromWindow(SafetyFindActivity.this.getCurrentFocus().getWindowToken(), 0);

                return isClose;
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneET.setText("");
            }
        });

        mPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trailing icon shows a clear icon while the field has text and a placeholder
                // when it is empty. Tapping it clears the field, which runs this watcher again and
                // disables the code button.
                if (s.toString().length() > 0) {
                    img_del.setImageResource(R.drawable.x_circle_gray);
                } else {
                    img_del.setImageResource(R.drawable.circle_edt_watch);
                }


                // Runs on every edit, so the button follows the current text. An invalid number
                // greys it out and blocks clicks until the number becomes valid again.
                if (CharLimit.isMobile(s.toString())) {
                    mYZM.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mYZM.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_white_bule));
                    mYZM.setClickable(true);
                    mYZM.setEnabled(true);
                } else {
                    mYZM.setTextColor(getResources().getColor(R.color.color_cd));
                    mYZM.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_white_gray));
                    mYZM.setClickable(false);
                    mYZM.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.find_passwrod);

        mTitleText = (TextView) findViewById(R.id.btn_right);
        mTitleText.setVisibility(View.VISIBLE);

        mPhoneET = (EditText) findViewById(R.id.find_pw_phone_et);
        mYZMET = (EditText) findViewById(R.id.find_pw_yzm_et);
        mYZM = (TextView) findViewById(R.id.find_pw_yzm_tv);
        mNext = (Button) findViewById(R.id.find_pw_bt);

        main = (LinearLayout) findViewById(R.id.main);

        img_del = (ImageView) findViewById(R.id.img_del);
    }


    @Override
    public void onClick(View v) {
        if (v == mYZM) {//获取验证码
            // The number is checked again on click. When a countdown ends, onFinish enables the
            // button again whatever the field currently holds.
            if (!checkPhone()) {
                return;
            }
            String phone = mPhoneET.getText().toString().trim();
            gainCodePhone(phone);

        } else if (v == mNext) {//下一步，验证验证码是否正确
            // Both checks run before any network call and each shows its own toast, so only the
            // first failing field is reported.
            if (!checkPhone()) {
                return;
            }
            if (!checkYZM()) {
                return;
            }
            String phone = mPhoneET.getText().toString().trim();
            String code = mYZMET.getText().toString().trim(); //验证码
            verifyCode(phone, code);

        } else if (v == mTitleText) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks from updating mYZM after the
        // activity is destroyed.
        if (phoneDownTimer != null) {
            phoneDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 检查短信验证码
     */
    private boolean checkYZM() {
        String code = mYZMET.getText().toString().trim();
        // The input is trimmed first. An empty code gives one message and fewer than 6 characters
        // gives another. Anything of 6 or more characters passes, with no upper limit or digit
        // check here.
        if (code.isEmpty()) {//验证码是否为空
            toast("验证码不能为空");
            return false;
        }

        if (code.length() < 6) {//验证码是否小于6位
            toast("短信验证码不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查手机号码
     */
    private boolean checkPhone() {
        String str = mPhoneET.getText().toString().trim();

        // Only the length is checked. "" gives the empty message, "1380013" (7 characters) gives
        // the format message, and any 11-character string passes even if it is not numeric.
        if (str.length() > 0) {

            if (str.length() != 11) {
                toast("输入手机号格式有误!");
                return false;
            }
        } else {
            toast("手机不能为空!");
            return false;
        }

        return true;
    }

    /**
     * 获取短信验证码
     */
    private void gainCodePhone(String phone) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();

        // 设置提交参数
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);

        OkhttpUtilHelper.post("https://app1.lending.example/app_api/app/user/getMobileCode.ajax"
                , params, null, new ResponseCallBack() {
                    @Override
                    public Object parseResponse(Response response, int id) {
                        return null;
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        dismiss();
                        toast("请检查网络连接");
                    }

                    @Override
                    public void onSuccess(Object response, int id) {
                        // The response is parsed from response.toString() as PhoneCode. Only code
                        // 10000 starts the 60 * 1000 = 60000 ms countdown; otherwise the server's
                        // message is shown.
                        PhoneCode phoneCode = gson.fromJson(response.toString(), PhoneCode.class);
                        if (10000 == phoneCode.getCode()) {//获取验证码请求成功，开始倒计时

                            startDownTimer(60 * 1000);
                        } else {//获取验证码请求失败
                            toast(phoneCode.getMsg());
                        }

                        // dismiss runs after either branch, so the progress dialog from
                        // gainCodePhone closes on both success and server error.
                        dismiss();
                    }
                });


    }

    /**
     * 验证验证码
     */
    private void verifyCode(final String phone, String yYzm) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }

        show();

        // 设置提交参数
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("authcode", yYzm);

        OkhttpUtilHelper.post("https://app1.lending.example/app_api/app/user/checkMobileCode.ajax"
                , params, null, new ResponseCallBack() {
                    @Override
                    public Object parseResponse(Response response, int id) {
                        return null;
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        dismiss();
                        toast("请检查网络连接");
                    }

                    @Override
                    public void onSuccess(Object response, int id) {
                        VerifyCodes verifyCodes = gson.fromJson(response.toString(), VerifyCodes.class);
                        // On code 10000 the checked number is forwarded as the "mobile" extra and
                        // this screen finishes, so going back from the next step does not return
                        // here. Other codes show the server message and keep the entered values.
                        if (10000 == verifyCodes.getCode()) {//请求成功

                            Intent intent = new Intent(SafetyFindActivity.this, SafetySubmitFindActivity.class);
                            intent.putExtra("mobile", phone);
                            startActivity(intent);
                            finish();
                        } else {//请求失败
                            toast(verifyCodes.getMsg());
                        }
                        dismiss();
                    }
                });

    }

    /**
     * 倒计时相关
     *
     * @param time
     */
    private void startDownTimer(final long time) {
        if (phoneDownTimer != null) {
            phoneDownTimer.cancel();
        }
        // Ticks every 1000 ms. onTick converts the remaining milliseconds with integer division,
        // e.g. 59400 ms shows 59, and disables the button again on every tick.
        phoneDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int t = (int) (millisUntilFinished / 1000);
                mYZM.setTextColor(Color.parseColor("#c9c9c9"));
                mYZM.setText(getString(R.string.find_pwd_wait_time, t));
                mYZM.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again and its label goes back to
                // the get-code text.
                mYZM.setEnabled(true);
                mYZM.setTextColor(Color.parseColor("#e6c076"));
                mYZM.setText(getString(R.string.get_verify_code));
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label built here matches the one passed to onPageEnd in onPause, so each start
        // has a matching end.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(找回登录密码)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(找回登录密码)");
    }
}
