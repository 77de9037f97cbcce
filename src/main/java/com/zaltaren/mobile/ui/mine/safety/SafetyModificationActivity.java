/*
 * Lets a user change their login password, using a current-password field and a new-password
 * field. Tapping the button first compares the current field with the password kept in shared
 * preferences. changePassWord then validates both fields, checks the network, shows the progress
 * indicator and posts the new password along with the stored userId and sessionId. The JSON reply
 * is parsed into UpdatePassword, and its code decides between the success screen, the login screen
 * and a toast of the server message. Each field has its own show/hide toggle, tracked by its own
 * flag, and its own clear icon.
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

public class SafetyModificationActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleText;
    private TextView mEye, mEye2;
    private EditText mPassword, mPassword2;
    private Button mNext;
    private ImageView img_del;
    private ImageView img_del2;
    private LinearLayout main;

    /**
     * True while the first field shows plain text; it starts false, so the field begins masked and
     * the first tap on mEye reveals it.
     */
    private boolean flagPassword = false;
    /**
     * Same role as flagPassword, but for the new-password field and mEye2 only.
     */
    private boolean flagPassword2 = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification);
        // initView must run before initListener, because initListener registers on views that
        // initView looks up; reversing the order would call setOnClickListener on null fields.
        initView();
        initListener();
    }

    private void initListener() {
        mEye.setOnClickListener(this);
        mEye2.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.modification_passwrod);
        // The right-hand title bar button is made visible and serves as a close control: onClick
        // finishes the activity when it is tapped.
        mTitleText = (TextView) findViewById(R.id.btn_right);
        mTitleText.setVisibility(View.VISIBLE);

        mEye = (TextView) findViewById(R.id.modification_iv);
        mPassword = (EditText) findViewById(R.id.modification_et);
        mNext = (Button) findViewById(R.id.modification_bt);
        img_del = (ImageView) findViewById(R.id.img_del);

        mEye2 = (TextView) findViewById(R.id.modification_iv2);
        mPassword2 = (EditText) findViewById(R.id.modification_et2);
        img_del2 = (ImageView) findViewById(R.id.img_del2);

        main = (LinearLayout) findViewById(R.id.main);

        // Touching the root layout hides the soft keyboard if some view has focus; with no focused
        // view the touch is left unhandled.
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focus = SafetyModificationActivity.this.getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                // hideSoftInputFromWindow returns true when it actually hid the keyboard, so that
                // touch is consumed; otherwise the event passes on.
                return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        focus.getWindowToken(), 0);
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged below, which switches the icon back to
                // its empty-field drawable.
                mPassword.setText("");
            }
        });
        img_del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPassword2.setText("");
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
                // The icon follows the field's length: any text shows x_circle_gray, an empty
                // field shows circle_edt_watch.
                String psd1 = s.toString();
                if (psd1.length() > 0) {
                    img_del.setImageResource(R.drawable.x_circle_gray);
                } else {
                    img_del.setImageResource(R.drawable.circle_edt_watch);
                }
            }
        });

        mPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cpsd = s.toString();
                if (cpsd.length() > 0) {
                    img_del2.setImageResource(R.drawable.x_circle_gray);
                } else {
                    img_del2.setImageResource(R.drawable.circle_edt_watch);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, since this activity is the single click listener for
        // mEye, mEye2, mNext and mTitleText.
        if (view == mEye) {
            if (!flagPassword) {
                mEye.setText("隐藏");
                flagPassword = true;
                // HideReturnsTransformationMethod shows the characters as typed, and setSelection
                // then puts the cursor back at the end of the existing text after the swap.
                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPassword.setSelection(mPassword.getText().length());
            } else {
                mEye.setText("显示");
                flagPassword = false;
                // Re-masks the field; the label and flag go back to their starting state so the
                // next tap reveals again.
                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPassword.setSelection(mPassword.getText().length());
            }
        } else if (view == mEye2) {
            if (!flagPassword2) {
                mEye2.setText("隐藏");
                flagPassword2 = true;
                mPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPassword2.setSelection(mPassword2.getText().length());
            } else {
                mEye2.setText("显示");
                flagPassword2 = false;
                mPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPassword2.setSelection(mPassword2.getText().length());
            }
        } else if (view == mNext) {
            // The trimmed current-password text is compared with the stored "password" value
            // (default ""). For example, with "abc123" stored, typing " abc123 " matches and
            // proceeds, while any mismatch only shows a toast and nothing is sent. With no stored
            // password, an empty field also matches, and changePassWord then rejects it through
            // checkEditText.
            if (mPassword.getText().toString().trim().equals(SharedPreferenceUtils.get(SafetyModificationActivity.this, "password", ""))) {
                changePassWord();
            } else toast("当前密码不正确");
        } else if (view == mTitleText) {
            finish();
        }
    }

    /**
     * Runs only after the current password has matched the stored value, so it never checks that
     * again itself.
     */
    private void changePassWord() {
        // The short-circuit means only the first failing field shows its toast. show() comes after
        // every early return, so a rejected attempt never leaves the progress indicator open.
        if (!checkEditText() || !checkEditText2()) return;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        Map<String, String> params = new HashMap<>();
        // Only the new password is sent; the current password is checked only against the locally
        // stored value.
        params.put("password", mPassword2.getText().toString().trim());
        params.put("userId", (String) SharedPreferenceUtils.get(SafetyModificationActivity.this, "userId", ""));
        params.put("sessionId", (String) SharedPreferenceUtils.get(SafetyModificationActivity.this, "sessionId", ""));
        OkhttpUtilHelper.post("https://app1.lender.example/app_api/app/user/updpassword.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request only informs the user and closes the progress indicator; the
                // fields keep their contents for another try.
                toast("失败");
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                UpdatePassword updatePassword = new Gson().fromJson(response.toString(), UpdatePassword.class);
                // Code 10000 opens SafetyModiSuccessActivity with extra flag "2", calls
                // removePreference, and finishes this screen. Code 9999 opens LoginActivity and
                // leaves this activity on the stack. Any other code toasts the server's message.
                if (10000 == updatePassword.getCode()) {
                    Intent intent = new Intent(SafetyModificationActivity.this, SafetyModiSuccessActivity.class);
                    intent.putExtra("flag", "2");
                    startActivity(intent);
                    SharedPreferenceUtils.removePreference(SafetyModificationActivity.this);
                    finish();
                } else if (9999 == updatePassword.getCode()) {
                    startActivity(new Intent(SafetyModificationActivity.this, LoginActivity.class));
                } else {
                    toast(updatePassword.getMsg());
                }
                // dismiss runs after every branch, including the one that has already called
                // finish.
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * Validates the current-password field: empty text is rejected first, then any text that
     * NumberUtil.validateLoginPwd refuses, each with its own toast.
     */
    private boolean checkEditText() {
        String psd = mPassword.getText().toString().trim();
        if (psd.isEmpty()) {
            toast("当前密码不能为空");
            return false;
        } else if (!NumberUtil.validateLoginPwd(psd)) {
            toast("当前密码格式不正确，请按正确格式输入");
            return false;
        }
        return true;
    }

    /**
     * Applies the same empty and format checks to the new password, then also rejects it when it
     * equals the stored password. With "abc123" stored, entering "abc123" as the new password
     * fails here even though its format is valid.
     */
    private boolean checkEditText2() {
        String password = mPassword2.getText().toString().trim();
        if (password.isEmpty()) {
            toast("新密码不能为空");
            return false;
        } else if (!NumberUtil.validateLoginPwd(password)) {
            toast("新密码格式不正确，请按正确格式输入");
            return false;
        }
        if (password.equals(SharedPreferenceUtils.get(SafetyModificationActivity.this, "password", ""))) {
            toast("新密码不能与旧密码相同");
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts under the local class name plus a fixed suffix; onPause ends the
        // same name, so each start is matched by an end.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(修改登录密码)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(修改登录密码)");
    }
}
