/*
 * Lets a user set a new login password for the mobile number passed in the launching Intent.
 * onCreate binds the views, reads the number and then wires the click handlers. onClick routes
 * three targets: the eye toggle, the submit button and the right-hand title button. Submitting
 * runs the local format check, then the network check, then posts the password and mobile. On code
 * 10000 it opens SafetyModiSuccessActivity, removes the stored login entries and finishes.
 * flagPassword tracks whether the field currently shows plain text.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.zaltaren.mobile.bean.UpdatePassword;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.NumberUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * / 安全管理提交找回密码
 */

public class SafetySubmitFindActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleText, mEye;
    private String mobile;
    private Button mNext;
    private EditText mPassword;
    /**
     * True while the password field shows plain text; it starts false to match the masked default
     * and flips on each eye tap.
     */
    private boolean flagPassword = false;
    private LinearLayout main;
    private ImageView img_del;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_password);
        // Order matters: initView assigns the views that initListener registers on, so running
        // initListener first would call setOnClickListener on null fields.
        initView();
        initDate();
        initListener();

    }


    private void initListener() {
        mEye.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
    }


    private void initDate() {
        // The number comes only from the launching Intent's mobile extra; if the extra is absent,
        // mobile stays null and is still put into the request map.
        mobile = getIntent().getStringExtra("mobile");


    }

    @Override
    protected void initView() {
        super.initView();//子类重写父类方法时,要调用父类方法

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.find_passwrod);

        // The right-hand title button is made visible here and, through onClick, simply finishes
        // the screen.
        mTitleText = (TextView) findViewById(R.id.btn_right);
        mTitleText.setVisibility(View.VISIBLE);

        mEye = (TextView) findViewById(R.id.submit_iv);

        img_del = (ImageView) findViewById(R.id.img_del);
        mPassword = (EditText) findViewById(R.id.submit_et);
        mNext = (Button) findViewById(R.id.submit_bt);


        main = (LinearLayout) findViewById(R.id.main);
        //触摸屏幕软键盘消失
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); //隐藏键盘
            }
        });
        // Clears the field whichever icon is shown; the resulting empty text then reaches
        // afterTextChanged, which switches the icon back.
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassword.setText("");

            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows the content: any text, even spaces, shows the clear icon, and
                // an empty field shows the other drawable.
                if (s.toString().length() > 0) {
                    img_del.setImageResource(R.drawable.x_circle_gray);
                } else {
                    img_del.setImageResource(R.drawable.circle_edt_watch);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mEye) {
            // Toggles between plain and masked display; the button text names the action the next
            // tap will take.
            if (!flagPassword) {
                mEye.setText("隐藏");
                flagPassword = true;
                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Moves the cursor to the end so it stays after the last character once the
                // display method changes.
                mPassword.setSelection(mPassword.getText().length());

            } else {
                mEye.setText("显示");
                flagPassword = false;
                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPassword.setSelection(mPassword.getText().length());
            }
        } else if (v == mNext) {
            // Validation runs before the network check, so a bad password is reported even when
            // offline.
            if (checkPassWord()) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    toast("请检查网络连接");
                    return;
                }
                // The loading dialog shown here is dismissed in both onFail and onSuccess.
                show();

                HashMap<String, String> map = new HashMap<>();
                // Trimmed the same way as in checkEditText, so the string sent is exactly the one
                // that passed validation.
                map.put("password", mPassword.getText().toString().trim());
                map.put("mobile", mobile);
                Log.e("---------------", "mobile:" + mobile);

                OkhttpUtilHelper.post("https://app1.api-host.example/kyd_api/app/user/updatepassword.ajax", map, null, new ResponseCallBack() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        toast("失败");
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object response, int id) {
                        Gson gson = new Gson();
                        UpdatePassword rate = gson.fromJson(response.toString(), UpdatePassword.class);

                        // Only code 10000 counts as success; any other code shows the server's msg
                        // text and keeps the user on this screen.
                        if (10000 == (rate.getCode())) {
                            Intent mIntent = new Intent(SafetySubmitFindActivity.this, SafetyModiSuccessActivity.class);
                            mIntent.putExtra("flag", "1");
                            startActivity(mIntent);
                            // Stored login entries are removed after the success screen has been
                            // started with flag 1 and before this screen finishes.
                            clear();
                            finish();
                        } else {
                            toast(rate.getMsg());
                        }
                        dismiss();
                    }

                    @Override
                    public Object parseResponse(Response response, int id) {
                        return null;
                    }
                });

            }

        } else if (v == mTitleText) {
            this.finish();

        }
    }

    /**
     * Returns false with a toast for a password that is empty after trimming or that
     * NumberUtil.validateLoginPwd rejects; for example, three spaces trim to empty and hit the
     * first branch.
     */
    private boolean checkEditText() {
        String password = mPassword.getText().toString().trim();
        if (password.isEmpty()) {
            toast("密码不能为空");
            return false;
        } else if (!NumberUtil.validateLoginPwd(password)) {
            toast("密码格式不正确，请按正确格式输入");
            return false;
        }
        return true;

    }

    private boolean checkPassWord() {
        if (!checkEditText()) {
            return false;
        }
        return true;
    }

    /**
     * Removes five stored entries: the login flag, password, session id, user id and user name.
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
        // Page start here and page end in onPause use the same name, built from the class name
        // plus a fixed label.
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(" + "找回登录密码" + ")");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(" + "找回登录密码" + ")");

    }
}
