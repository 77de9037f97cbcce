/*
 * Runs phone-number registration as a four-step screen driven by the step field: request an SMS
 * code, verify it, choose a password, then optionally enter a referrer and submit. The register
 * button's click handler branches on step, and the network callbacks in gainCodePhone and
 * verifyCode move step forward and swap which input panel is visible. The step-3 check moves to
 * step 4 without a network call, and step 4 calls register. Each failed SMS check raises
 * registerNumber; from the third failure a graphic captcha is shown and must match realCode. Text
 * watchers only recolour the button and clear the warning banner.
 */
package com.zaltaren.mobile.ui.mine.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.PhoneCode;
import com.zaltaren.mobile.bean.Register;
import com.zaltaren.mobile.bean.VerifyCodes;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.mine.about.AboutServiceActivity;
import com.zaltaren.mobile.ui.mine.binding.SelectPlotActivity;
import com.zaltaren.mobile.utils.CharLimit;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.NumberUtil;
import com.zaltaren.mobile.widgets.MyToast;
import com.zaltaren.mobile.widgets.VerifyCode;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Hidden at start and shown at step 4; its click registers without sending the referrer field.
     */
    private TextView btnRight; //右侧按钮
    private EditText etPhoneNumber, etPassword, etRecommendPhone;
    private ImageView img_del, tvRegister;
    private TextView tv_PasswordSee;// 显示密碼
    /**
     * True while the password is shown as plain text; flipped by the show/hide toggle.
     */
    private boolean flagPassword = false;
    private ImageView imgCodeImage;//验证码图片
    private LinearLayout lin_phone, lin_code, lin_password, lin_manager, lin_image_code;
    private RelativeLayout rel_warning;
    private View empty;
    private EditText etImageCode;//图形验证码
    private EditText etVerifyCode;//短信验证码
    /**
     * Text of the current graphic captcha, stored lower-cased; every comparison upper-cases both
     * sides, so the check ignores case.
     */
    private String realCode;
    private LinearLayout main;
    private TextView tv_warning, tv_code_phone;
    private TextView tvCodeObtain;//获取短信验证码
    private TextView tvAgreement;//注册协议
    private TextView tvSelect;//选择小区
    private CountDownTimer phoneDownTimer;
    /**
     * Counts SMS-code checks the server rejected; at 3 or more the graphic captcha panel appears
     * and the captcha must match before a code is resent or verified.
     */
    private int registerNumber = 0;
    private Dialog progressDialog;
    Gson gson = new Gson();

    /**
     * Source-page flag read from the "message" extra; 100 makes back simply close the screen, and
     * 17 or 20 are forwarded to the success screen.
     */
    private int message = -1;//来源页面标识

    // 当前状态 1 发送短信  2 验证短信 3 输入密码 4 等待注册
    private int step = 1;
    int height_empty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_register);
        // Views must be bound before initDate and click, which both use them.
        initView();
        initDate();
        click();
    }

    @Override
    protected void initView() {
        super.initView();
        lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
        lin_code = (LinearLayout) findViewById(R.id.lin_code);
        lin_password = (LinearLayout) findViewById(R.id.lin_password);
        lin_manager = (LinearLayout) findViewById(R.id.lin_manager);
        empty = findViewById(R.id.empty);
        tv_warning = (TextView) findViewById(R.id.tv_warning);
        tv_code_phone = (TextView) findViewById(R.id.tv_code_phone);
        img_del = (ImageView) findViewById(R.id.img_del);
        rel_warning = (RelativeLayout) findViewById(R.id.rel_warning);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);
        tvCodeObtain = (TextView) findViewById(R.id.tv_code_obtain);
        imgCodeImage = (ImageView) findViewById(R.id.img_code_image);
        tv_PasswordSee = (TextView) findViewById(R.id.tv_password_see);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvRegister = (ImageView) findViewById(R.id.tv_register);
        etImageCode = (EditText) findViewById(R.id.et_image_code);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        lin_image_code = (LinearLayout) findViewById(R.id.lin_image_code);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        etRecommendPhone = (EditText) findViewById(R.id.et_recommend_phone);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        main = (LinearLayout) findViewById(R.id.main);
        tvSelect = (TextView) findViewById(R.id.tv_select);
    }

    /**
     * 初始化来源标识与图形验证码
     */
    public void initDate() {
        // Defaults to -1 when the caller sent no flag, which takes the "open login screen" path on
        // back.
        message = getIntent().getIntExtra("message", -1);
        // Draws a fresh captcha image and records its text right after, so realCode matches the
        // bitmap shown.
        imgCodeImage.setImageBitmap(VerifyCode.getInstance().createBitmap());
        realCode = VerifyCode.getInstance().getCode().toLowerCase();
    }

    /**
     * 按钮事件的添加
     */
    public void click() {
        //返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 100 means the caller expects to be returned to, so only this screen closes; any
                // other source is sent to the login screen with the flag passed on as "star".
                if (message == 100) {
                    finish();
                } else {
                    startActivity(new Intent(RegisterActivity.this, LoginActivity.class).putExtra("star", message));
                    finish();
                }
            }
        });
        // The full display height is captured once, outside the layout listener, and compared
        // against the visible frame on every layout pass.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                main.getWindowVisibleDisplayFrame(r);
                // Pixels hidden under the soft keyboard; for example a 1920 px screen with a
                // visible bottom of 1100 gives 820, above 150, so the spacer is hidden to keep the
                // inputs on screen.
                int keypadHeight = screenHeight - r.bottom;
                // 150 px leaves room for system bars: a 126 px gap without a keyboard stays under
                // it and keeps the spacer visible.
                if (keypadHeight > 150) {
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });

        SpannableString spannableString = new SpannableString("注册，即表明我同意示例金融用户协议");
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(RegisterActivity.this, AboutServiceActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.white));
                ds.setUnderlineText(true);
            }
        }, "注册，即表明我同意示例金融用户协议".length() - 4, "注册，即表明我同意示例金融用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tvAgreement.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the text
        // renders but does nothing.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 555; the result is handled in onActivityResult, which fills the
                // referrer field.
                startActivityForResult(new Intent(RegisterActivity.this, SelectPlotActivity.class), 555);
            }
        });

        tvCodeObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend path used after the first request: empty input and a length other than 11
                // get different toasts, and only exactly 11 characters reach the network call.
                if (etPhoneNumber.getText().toString().length() == 0) {
                    toast("请输入手机号");
                }else if(etPhoneNumber.getText().toString().length() == 11){
                    // After three rejected SMS codes, a new code is only requested when the
                    // graphic captcha is filled and matches; an empty or wrong entry returns
                    // without a request.
                    if (registerNumber >= 3) {
                        if (etImageCode.getText().toString().toUpperCase().trim().length() == 0) {
                            toast("图形验证码不为空，请输入");
                            return;
                        }
                        if (!(realCode.toUpperCase()).equals(etImageCode.getText().toString().toUpperCase().trim())) {
                            toast("图形验证码有误，请重新输入");
                            return;
                        }
                    }
                    gainCodePhone(etPhoneNumber.getText().toString().trim());
                }else{
                    toast("请输入正确的手机号码");
                }
            }
        });

        imgCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image draws a new captcha and replaces realCode, so an entry typed
                // for the old image no longer matches.
                imgCodeImage.setImageBitmap(VerifyCode.getInstance()
                        .createBitmap());
                realCode = VerifyCode.getInstance().getCode().toLowerCase();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register(etPhoneNumber.getText().toString().trim(),
                        etPassword.getText().toString(), false);
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_warning.setVisibility(View.GONE);
            }
        });

        tv_PasswordSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the transformation method toggles plain and masked text; the selection
                // call puts the cursor back at the end of the password.
                if (!flagPassword) {
                    tv_PasswordSee.setText("隐藏");
                    flagPassword = true;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码
                    etPassword.setSelection(etPassword.getText().length());
                } else {
                    tv_PasswordSee.setText("显示");
                    flagPassword = false;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
                    etPassword.setSelection(etPassword.getText().length());
                }
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit in any of the inputs clears the warning banner and restores the
                // normal background before the change lands.
                setWraning(true, "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only recolours the button; step 1 still checks the length again on click.
                if (s.toString().length() == 11) {
                    tvRegister.setImageResource(R.drawable.login_bt_sel);
                } else {
                    tvRegister.setImageResource(R.drawable.login_bt_un);
                }
            }
        });

        etImageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setWraning(true, "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button looks active only when the captcha matches and the SMS code has
                // exactly 6 characters; this watcher does not check registerNumber.
                if ((realCode.toUpperCase()).equals(etImageCode.getText().toString().toUpperCase().trim())) {
                    if (etVerifyCode.getText().toString().trim().length() == 6) {
                        tvRegister.setImageResource(R.drawable.login_bt_sel);
                    } else {
                        tvRegister.setImageResource(R.drawable.login_bt_un);
                    }
                } else {
                    tvRegister.setImageResource(R.drawable.login_bt_un);
                }
            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setWraning(true, "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A 6-character code activates the button, but once captcha is required
                // (registerNumber at least 3) the captcha must match too.
                if (s.toString().trim().length() == 6) {
                    if (registerNumber >= 3) {
                        if ((realCode.toUpperCase()).equals(etImageCode.getText().toString().toUpperCase().trim())) {
                            tvRegister.setImageResource(R.drawable.login_bt_sel);
                        } else {
                            tvRegister.setImageResource(R.drawable.login_bt_un);
                        }
                    } else {
                        tvRegister.setImageResource(R.drawable.login_bt_sel);
                    }
                } else {
                    tvRegister.setImageResource(R.drawable.login_bt_un);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setWraning(true, "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the step-3 click check: 6 to 20 characters after trimming, and
                // CharLimit.isLetterDigit must accept it.
                if (((etPassword.getText().toString().trim()).length() < 6) || ((etPassword.getText().toString().trim()).length() > 20) || !CharLimit.isLetterDigit(etPassword.getText().toString().trim())) {
                    tvRegister.setImageResource(R.drawable.login_bt_un);
                } else {
                    tvRegister.setImageResource(R.drawable.login_bt_sel);
                }
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps 1 and 2 only start network calls; the step is advanced inside their
                // success callbacks, so a failed request leaves the user on the same step to
                // retry.
                if (step == 1) {
                    if (etPhoneNumber.getText().toString().trim().length() == 11) {
                        gainCodePhone(etPhoneNumber.getText().toString().trim());
                    } else {
                        setWraning(false, "请输入正确手机号码");
                    }

                } else if (step == 2) {
                    // With captcha required the captcha is checked first, so a wrong captcha
                    // reports that error even if the SMS code length is also wrong.
                    if (registerNumber >= 3) {
                        if ((realCode.toUpperCase()).equals(etImageCode.getText().toString().toUpperCase().trim())) {
                            if (etVerifyCode.getText().toString().trim().length() == 6) {
                                verifyCode(etPhoneNumber.getText().toString().trim(), etVerifyCode.getText().toString().trim());
                            } else {
                                setWraning(false, "短信验证码数位不准确，请重新输入");
                            }
                        } else {
                            setWraning(false, "图形验证码有误，请重新输入");
                        }
                    } else {
                        if (etVerifyCode.getText().toString().trim().length() == 6) {
                            verifyCode(etPhoneNumber.getText().toString().trim(), etVerifyCode.getText().toString().trim());
                        } else {
                            setWraning(false, "短信验证码数位不准确，请重新输入");
                        }
                    }
                } else if (step == 3) {
                    if (((etPassword.getText().toString().trim()).length() < 6) || ((etPassword.getText().toString().trim()).length() > 20) || !CharLimit.isLetterDigit(etPassword.getText().toString().trim())) {
                        setWraning(false, getResources().getString(R.string.passwrod_hint));
                    } else {
                        // Step 3 has no network call: a valid password moves straight to step 4,
                        // hides the password panel and shows the referrer panel and the right-hand
                        // button.
                        step = 4;
                        tvRegister.setImageResource(R.drawable.login_bt_un);
                        lin_password.setVisibility(View.GONE);
                        lin_manager.setVisibility(View.VISIBLE);
                        btnRight.setVisibility(View.VISIBLE);
                    }
                } else if (step == 4) {
                    // The true flag lets register send the referrer code when the field is not
                    // empty.
                    register(etPhoneNumber.getText().toString().trim(),
                            etPassword.getText().toString(), true);
                }
            }
        });

    }

    /**
     * isShow true clears the warning and restores the normal background; false shows the message
     * with a red prefix, switches to the warning background and greys out the button.
     */
    private void setWraning(boolean isShow, String message) {
        if (isShow) {
            rel_warning.setVisibility(View.GONE);
            main.setBackground(getResources().getDrawable(R.drawable.gradual));
        } else {
            tvRegister.setImageResource(R.drawable.login_bt_un);
            rel_warning.setVisibility(View.VISIBLE);
            tv_warning.setText(message);
            // Replaces the plain text set just above with an HTML version: a coloured prefix
            // followed by the message.
            tv_warning.setText(Html.fromHtml("<font color='#EE2068'>" + "错误</font>" + message));
            main.setBackground(getResources().getDrawable(R.drawable.gradual_warn));
        }
    }

    /*
       验证短信验证码
     */
    private void verifyCode(String mobile,String authcode){
        // Without a network only a toast is shown and no dialog is opened, so there is nothing to
        // dismiss.
        if (NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
            show();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("authcode", authcode);
            String url = "https://app1.lender.example/app_api/app/user/checkAuthCode.ajax";
            OkhttpUtilHelper.post(url, params, null,
                    new ResponseCallBack() {
                        @Override
                        public void onFail(Call call, Exception e, int i) {
                            dismiss();
                            toast("请检查网络连接");
                        }

                        @Override
                        public void onSuccess(Object o, int i) {
                            dismiss();
                            // The body is parsed from o.toString() with the shared Gson instance;
                            // parseResponse returns null.
                            VerifyCodes verifyCodes = gson.fromJson(o.toString(), VerifyCodes.class);
                            switch (verifyCodes.getCode()) {
                                // Code 10000 is the only success; it advances to step 3 and shows
                                // the password panel.
                                case 10000://短信验证码校验成功
                                    step = 3;
                                    tvRegister.setImageResource(R.drawable.login_bt_un);
                                    lin_code.setVisibility(View.GONE);
                                    lin_password.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    setWraning(false,verifyCodes.getMsg());
                                    // Every other code counts as a failed attempt; the third one
                                    // (registerNumber reaching 3) makes the captcha panel visible.
                                    registerNumber++;
                                    showImageCode(registerNumber);
                                    break;
                            }
                        }

                        @Override
                        public Object parseResponse(Response response, int i) {
                            return null;
                        }
                    });
        } else {
            toast("请检查网络连接");
        }
    }
    
    /*
        注册
     */
    private void register(String mobile,String password,boolean isNeedRef){
        if (NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
            show();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("password", password);
            // deviceType and userRegSour are fixed values sent with every registration, matching
            // the userRegSour sent when the code is requested.
            params.put("deviceType", "ANDROID");
            params.put("userRegSour","3");
            // The referrer is added only when the step-4 path asks for it and the field has text
            // after trimming; otherwise the key is left out entirely.
            if (isNeedRef && etRecommendPhone.getText().toString().trim().length() > 0) {
                params.put("referrerCode", etRecommendPhone.getText().toString().trim());
            }
            OkhttpUtilHelper.post("https://app1.lender.example/app_api/app/user/register.ajax", params, null, new ResponseCallBack() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    dismiss();
                    toast("请检查网络连接");
                }

                @Override
                public void onSuccess(Object object, int id) {
                    Register register = gson.fromJson(object.toString(),Register.class);
                    Log.e("111111111",object.toString());
                    // 10000 opens the success screen, forwarding the source flag only for 17 or
                    // 20; 20004 also shows the success toast but closes without that screen; other
                    // codes show the server message.
                    if(10000 == register.getCode()){
                        if (message != 17 && message != 20) {
                            startActivity(new Intent(RegisterActivity.this, RegisterSucceedActivity.class));
                        } else {
                            startActivity(new Intent(RegisterActivity.this, RegisterSucceedActivity.class).putExtra("message", message));
                        }
                        toast("注册成功");
                        finish();
                    }else if(20004 == register.getCode()){
                        toast("注册成功");
                        finish();
                    }else{
                        setWraning(false,register.getMsg());
                    }
                    dismiss();
                }

                @Override
                public Object parseResponse(Response response, int id) {
                    return null;
                }
            });
        } else {//请检查网络配置
            toast("请检查网络连接");
        }
    }

    /*
        获取注册短信验证码
     */
    private void gainCodePhone(String phone) {
        // Success moves to step 2, fills in the phone-number line of the code panel and starts the
        // 60-second resend timer; a non-10000 code shows the server message and stays on step 1.
        if (NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
            show();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            params.put("userRegSour","3");
            String url = "https://app1.lender.example/app_api/app/user/getAuthCode.ajax";
            OkhttpUtilHelper.post(url, params, null, new ResponseCallBack() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    dismiss();
                    toast("请检查网络连接");
                }

                @Override
                public void onSuccess(Object object, int id) {
                    PhoneCode phoneCode = gson.fromJson(object.toString(), PhoneCode.class);
                    if (10000 == phoneCode.getCode()) {
                        step = 2;
                        tvRegister.setImageResource(R.drawable.login_bt_un);
                        lin_phone.setVisibility(View.GONE);
                        lin_code.setVisibility(View.VISIBLE);
                        tv_code_phone.setText(String.format(getResources().getString(R.string.regist_code_phone), etPhoneNumber.getText().toString().trim()));
                        // 60000 ms with one-second ticks keeps the resend button disabled for
                        // about a minute.
                        startDownTimer(60000);
                    }else {
                        setWraning(false,phoneCode.getMsg());
                    }
                    dismiss();
                }

                @Override
                public Object parseResponse(Response response, int id) {
                    return null;
                }
            });
        }else{//请检查网络配置
            toast("请检查网络连接");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the page-end call in onPause under the same page name.
        MobclickAgent.onPageStart(this,this.getLocalClassName()+"(注册)");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the screen is gone; the
        // timer is null if no code was ever requested.
        if (phoneDownTimer != null) {
            phoneDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 启动定时器
     */
    private void startDownTimer(long millisInFuture) {
        phoneDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 58999 ms left shows 58 seconds.
                int seconds = (int) (millisUntilFinished / 1000);
                tvCodeObtain.setText(getString(R.string.find_pwd_wait_time, seconds));
                // Disabled again on every tick and only re-enabled in onFinish, so the code cannot
                // be requested again while counting down.
                tvCodeObtain.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvCodeObtain.setEnabled(true);
                tvCodeObtain.setText("重新获取验证码");
            }
        };
        phoneDownTimer.start();
    }

    /**
     * Checks all inputs in order and stops at the first failure with a toast: phone, SMS code,
     * password presence, password format via NumberUtil, referrer different from phone, then the
     * captcha once registerNumber exceeds 3.
     */
    public boolean judgeMessage() {
        if (etPhoneNumber.getText().toString().length() == 0) {
            toast("请输入手机号");
            return false;
        }if (etVerifyCode.getText().toString().length() == 0) {
            toast("请输入短信验证码");
            return false;
        } if (etPassword.getText().toString().length() == 0) {
            toast("请输入密码");
            return false;
        }
        if (!NumberUtil.validateLoginPwd(etPassword.getText().toString().trim())) {
            toast("密码格式不正确，请按正确格式输入");
            return false;
        }
        if (etPhoneNumber.getText().toString().trim().equals(etRecommendPhone.getText().toString().trim())) {
            toast("推荐手机号与注册手机号不能一致");
            return false;
        }
        if (registerNumber > 3 ) {
            if (!realCode.toUpperCase().equals(etImageCode.getText().toString().toUpperCase().trim())) {
                new MyToast(getApplicationContext(), "图形验证码有误，请重新输入");
                // A wrong captcha here also replaces the image and realCode, so the user must
                // enter the new one.
                imgCodeImage.setImageBitmap(VerifyCode.getInstance().createBitmap());
                realCode = VerifyCode.getInstance().getCode().toLowerCase();
                return false;
            }
        }
        return true;
    }

    /**
     * 展示验证码
     */
    public void showImageCode(int registerNumber) {
        // Only ever shows the captcha panel; it stays visible for the rest of the screen's life.
        if (registerNumber >= 3) {
            lin_image_code.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(){
        // isShowing drops a dialog that is no longer on screen, so a new LoadingDialog is created
        // unless one is still showing.
        if (!isShowing()) {
            progressDialog = new LoadingDialog(this, "加载中...");
        }
        progressDialog.show();
    }

    @Override
    public boolean isShowing(){
        if(progressDialog == null){
            return false;
        }
        if (progressDialog.isShowing()) {
            return true;
        } else {
            // Clearing the reference here means the next show() builds a fresh dialog instead of
            // reusing a closed one.
            progressDialog = null;
            return false;
        }
    }

    @Override
    public void dismiss(){
        // Dismiss does nothing when no dialog exists or it is already closed, so callbacks may
        // call it freely.
        if(isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key follows the same rule as the on-screen back button: close for source 100,
        // otherwise open the login screen with the flag as "star".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(message == 100){
                finish();
            }else{
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class).putExtra("star", message));
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, any returned data replaces the referrer field with
        // its "plotId" extra; a null extra empties the field.
        if (data != null) {
            etRecommendPhone.setText(data.getStringExtra("plotId"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same name.
        MobclickAgent.onPageEnd(this,this.getLocalClassName()+"(注册)");
    }
}
