/*
 * Lets a user set a new login password from a single field. The button runs checkPassWord, which
 * rejects an empty value, one that fails NumberUtil.validateLoginPwd, or one equal to the password
 * kept in shared preferences. If the checks pass and the network is up, the progress indicator is
 * shown and the trimmed value is posted with the stored userId and sessionId. The reply code leads
 * to the success screen, the login screen, or a toast of the server's message. A show/hide toggle,
 * tracked by flagPassword, and a clear icon act on the field.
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
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.UpdatePassword;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.NumberUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SafetySubmitActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleText;
    private TextView mEye;
    private EditText mPassword;
    private Button mNext;
    private ImageView img_del;
    private LinearLayout main;

    /**
     * True while the field is unmasked; it starts false, so the first tap on mEye shows the text.
     */
    private boolean flagPassword = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_password);
        // initView has to come first, because initListener attaches listeners to the views that
        // initView looks up.
        initView();
        initListener();
    }

    private void initListener() {
        mEye.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.modification_passwrod);
        // The right-hand title bar button is shown and acts as a close control, handled in
        // onClick.
        mTitleText = (TextView) findViewById(R.id.btn_right);
        mTitleText.setVisibility(View.VISIBLE);

        mEye = (TextView) findViewById(R.id.submit_iv);
        img_del = (ImageView) findViewById(R.id.img_del);

        mPassword = (EditText) findViewById(R.id.submit_et);
        mNext = (Button) findViewById(R.id.submit_bt);
        main = (LinearLayout) findViewById(R.id.main);

        // A touch on the root layout hides the soft keyboard when a view holds focus, and consumes
        // the touch only if the keyboard was actually hidden.
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focus = SafetySubmitActivity.this.getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        focus.getWindowToken(), 0);
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field triggers afterTextChanged, which restores the empty-field
                // icon.
                mPassword.setText("");
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text shows x_circle_gray and an empty field shows circle_edt_watch, so the
                // icon always matches the current length.
                String psd1 = editable.toString();
                if (psd1.length() > 0) {
                    img_del.setImageResource(R.drawable.x_circle_gray);
                } else {
                    img_del.setImageResource(R.drawable.circle_edt_watch);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mEye) {
            if (!flagPassword) {
                mEye.setText("隐藏");
                flagPassword = true;
                // Shows the password in plain text, then puts the cursor at the end of the text
                // after the transformation swap; the else branch re-masks it the same way.
                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPassword.setSelection(mPassword.getText().length());
            } else {
                mEye.setText("显示");
                flagPassword = false;
                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPassword.setSelection(mPassword.getText().length());
            }
        } else if (view == mNext) {
            // Every validation toast appears before the network check, and show() runs only after
            // both have passed, so an early return never leaves the progress indicator open.
            if (checkPassWord()){
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    toast("请检查网络连接");
                    return;
                }
                show();
                Map<String, String> params = new HashMap<>();
                // The same trimmed value that checkEditText accepted is what gets posted.
                params.put("password", mPassword.getText().toString().trim());
                params.put("userId", (String) SharedPreferenceUtils.get(SafetySubmitActivity.this, "userId", ""));
                params.put("sessionId", (String) SharedPreferenceUtils.get(SafetySubmitActivity.this, "sessionId", ""));
                OkhttpUtilHelper.post("https://app1.lender.example/app_api/app/user/updpassword.ajax", params, null, new ResponseCallBack() {
                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        toast("失败");
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object response, int id) {
                        UpdatePassword updatePassword = new Gson().fromJson(response.toString(), UpdatePassword.class);
                        // Code 10000 opens SafetyModiSuccessActivity with no extras, calls
                        // removePreference and finishes. Code 9999 opens LoginActivity without
                        // finishing this screen. Any other code toasts the server message. dismiss
                        // follows in every case.
                        if (10000 == updatePassword.getCode()) {
                            startActivity(new Intent(SafetySubmitActivity.this, SafetyModiSuccessActivity.class));
                            SharedPreferenceUtils.removePreference(SafetySubmitActivity.this);
                            finish();
                        } else if (9999 == updatePassword.getCode()) {
                            startActivity(new Intent(SafetySubmitActivity.this, LoginActivity.class));
                        } else {
                            toast(updatePassword.getMsg());
                        }
                        dismiss();
                    }

                    @Override
                    public Object parseResponse(Response response, int id) {
                        return null;
                    }
                });
            }
        } else if (view == mTitleText) {
            finish();
        }
    }

    /**
     * Checks emptiness first, then format, then sameness with the stored "password" value. With
     * "abc123" stored, entering "abc123" passes the first two checks and fails the third.
     */
    private boolean checkEditText() {
        String psd = mPassword.getText().toString().trim();
        if (psd.isEmpty()) {
            toast("密码不能为空");
            return false;
        } else if (!NumberUtil.validateLoginPwd(psd)) {
            toast("密码格式不正确，请按正确格式输入");
            return false;
        }
        if (psd.equals(SharedPreferenceUtils.get(SafetySubmitActivity.this, "password", ""))) {
            toast("新密码不能与旧密码相同");
            return false;
        }
        return true;
    }

    /**
     * Wraps checkEditText, so it returns true only when the single field passes all three checks.
     */
    private boolean checkPassWord() {
        if (!checkEditText()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the local class name plus a fixed suffix; onPause ends it
        // under the same name.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(修改登录密码)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(修改登录密码)");
    }
}
