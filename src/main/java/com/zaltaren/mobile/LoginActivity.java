/*
 * Runs the phone-and-password login screen: it checks the input, posts it to the login endpoint,
 * saves the returned account fields in shared preferences and then opens the next screen chosen by
 * the integer "star" extra it was started with. onCreate binds views and listeners, and onResume
 * reads the launch extras and the saved mobile number, showing that number masked while keeping
 * the real value in phone. The login button runs judgeMessage and then doLogin. A code of 10000
 * leads to activitySkip, gesture-lock bookkeeping, a login broadcast, a sales-number request and
 * finish, while other codes switch the layout to a warning style through bottomText. The fields
 * message, phone, isSameAccount and isWarning are shared between the UI listeners and the network
 * callbacks.
 */
package com.zaltaren.mobile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CheckCreditClerkResponse;
import com.zaltaren.mobile.bean.CreditBean;
import com.zaltaren.mobile.bean.Login;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.bean.UserSalesInfo;
import com.zaltaren.mobile.dialog.CustomDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.BannerWebActivity;
import com.zaltaren.mobile.ui.community.CommunityServiceActivty;
import com.zaltaren.mobile.ui.community.credit.CreditActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.ui.community.credit.member.UndeterminedMemberActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerCreditManageActivity;
import com.zaltaren.mobile.ui.community.property.AddPayActivity;
import com.zaltaren.mobile.ui.community.property.PayBillActivity;
import com.zaltaren.mobile.ui.community.repairs.CommunityRepairsActivty;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.loan.IoanDetailActivity;
import com.zaltaren.mobile.ui.mine.PropertyActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.ui.mine.activityarea.ActivitiesActivity;
import com.zaltaren.mobile.ui.mine.coupon.CouponActivity;
import com.zaltaren.mobile.ui.mine.gamecoin.GamecoinActivity;
import com.zaltaren.mobile.ui.mine.message.NoMessageActivity;
import com.zaltaren.mobile.ui.mine.safety.LockActivity;
import com.zaltaren.mobile.ui.mine.safety.LockSetActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyFindActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyLockActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyLoginActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyModificationActivity;
import com.zaltaren.mobile.ui.mine.user.PersonActivity;
import com.zaltaren.mobile.ui.mine.user.RegisterActivity;
import com.zaltaren.mobile.utils.CharLimit;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.NumberUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

    private EditText etPassword;
    private TextView btnRegister;
    private ImageView btnLogin;
    private TextView tvFindPassword;
    private EditText etPhone;

    /**
     * Destination code read from the "star" extra in initDate, which falls back to -1 when the
     * extra is missing; -2 stays only when there is no intent at all. activitySkip, the back
     * button, onKeyDown and finishShowDialog all branch on it.
     */
    private int message = -2;
    /**
     * Forwarded to BannerWebActivity only for code 25; getStringExtra returns null when these
     * extras are absent, so both can become null after initDate.
     */
    private String lickUrl = "";
    private String title = "";
    private ImageView img_logo;
    private TextView tv_eye;
    private ImageView img_phone_del;
    private ImageView img_password_del;
    /**
     * True while the password is shown as plain text; each tv_eye click flips it along with the
     * transformation method and the label.
     */
    private boolean flagPassword = false;
    /**
     * Set and cleared only through show, isShowing and dismiss; isShowing sets it back to null
     * once the dialog is no longer visible.
     */
    private Dialog progressDialog;
    /**
     * Real saved mobile number; while it is non-empty etPhone holds only a masked copy, and
     * doLogin sends this value instead of the field text. It becomes "" once the phone field gains
     * focus.
     */
    private String phone;
    private android.widget.LinearLayout main;
    private android.view.View view_divide;
    private ImageView img_del;
    private ImageView icon_itou;
    private TextView tv_itou;
    /**
     * Starts true and is set to false only in doLogin, when a different mobile number was already
     * saved; activitySkip cases 17 and 18 act only while it stays true.
     */
    private boolean isSameAccount = true;
    /**
     * True after a failed login; the next edit in either field calls bottomText(true), which
     * clears it again.
     */
    private boolean isWarning = false;
    private android.widget.RelativeLayout rel_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_login);

        // initView must run first because click() registers listeners on the views initView looks
        // up; initDate runs later, from onResume.
        initView();
        click();
    }

    //判断是否有数据传过来
    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            // The -1 default stands for "no destination"; it matches no case in activitySkip or
            // finishShowDialog.
            message = intent.getIntExtra("star", -1);
            lickUrl = intent.getStringExtra("lickUrl");
            title = intent.getStringExtra("title");
        }
        // Loaded from preferences only while phone is null, so after the focus listener sets it to
        // "" a later resume does not restore the saved number.
        if (phone == null) {
            phone = (String) SharedPreferenceUtils.get(this, "mobile", "");
        }
        if (!TextUtils.isEmpty(phone)) {
            // Masks the middle four digits, for example "13812345678" becomes "138****5678"; this
            // relies on the saved number having at least 11 characters.
            String prefix = phone.substring(0, 3);
            String suffix = phone.substring(7, 11);
            etPhone.setText(prefix + "****" + suffix);
            // Puts focus on the password field; if the phone field took focus instead, its focus
            // listener would clear phone and the masked text.
            etPassword.setFocusable(true);
            etPassword.setFocusableInTouchMode(true);
            etPassword.requestFocus();
        }
    }

    @Override
    protected void initView() {
        main = (LinearLayout) findViewById(R.id.main);
        view_divide = findViewById(R.id.view_divide);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnRegister = (TextView) findViewById(R.id.btn_register);
        btnLogin = (ImageView) findViewById(R.id.btn_login);
        tvFindPassword = (TextView) findViewById(R.id.tv_find_password);
        etPhone = (EditText) findViewById(R.id.et_phone);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        tv_eye = (TextView) findViewById(R.id.tv_eye);
        img_phone_del = (ImageView) findViewById(R.id.img_phone_del);
        img_password_del = (ImageView) findViewById(R.id.img_password_del);
        img_del = (ImageView) findViewById(R.id.img_del);
        icon_itou = (ImageView) findViewById(R.id.icon_itou);
        tv_itou = (TextView) findViewById(R.id.tv_itou);
        rel_hint = (RelativeLayout) findViewById(R.id.rel_hint);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height in pixels, used as the baseline for detecting the soft keyboard.
        final int screenHeight = dm.heightPixels; //获取屏幕高度
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                main.getWindowVisibleDisplayFrame(r); //获取当前界面可视部分
                // Example: screen 1920 px and visible frame bottom 1100 gives 820, above 150, so
                // the keyboard counts as open and the logo and divider are hidden to make room; a
                // bottom of 1920 gives 0 and shows them again.
                int heightDifference = screenHeight - r.bottom; //获取屏幕的高度和当前界面可视部分的高度之差
                if (heightDifference > 150) { //说明键盘是弹出状态
                    img_logo.setVisibility(View.GONE);
                    view_divide.setVisibility(View.GONE);
                } else { //隐藏状态
                    img_logo.setVisibility(View.VISIBLE);
                    view_divide.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closes the hint banner that bottomText(false) makes visible; bottomText(true) leaves it
        // as it is.
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_hint.setVisibility(View.GONE);
            }
        });
    }

    public void click() {
        // Touching the background hides the soft keyboard. With nothing focused it returns false
        // so the touch is not consumed; otherwise it returns whether the keyboard was actually
        // hidden.
        main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() == null) {
                    return false;
                }
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes 17 and 20 go back to LockActivity without the confirmation dialog;
                // onKeyDown applies the same rule to the hardware back key.
                if (LoginActivity.this.message == 17 || LoginActivity.this.message == 20) {
                    startActivity(new Intent(LoginActivity.this, LockActivity.class));
                    finish();
                } else {
                    finishShowDialog();
                }
            }
        });
        tv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles plain and masked password display; setSelection keeps the cursor at the
                // end of the text after the transformation changes.
                if (!flagPassword) {
                    flagPassword = true;
                    //显示密码
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().length());
                    tv_eye.setText("隐藏");
                } else {
                    flagPassword = false;
                    //隐藏密码
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().length());
                    tv_eye.setText("显示");
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the destination code on under the key "message" rather than "star", then
                // closes this screen.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                        .putExtra("message", LoginActivity.this.message));
                finish();
            }
        });
        tvFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SafetyFindActivity.class));
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doLogin runs only when judgeMessage passes every input check.
                if (judgeMessage()) {
                    doLogin();
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the phone field drops the saved number, so "138****5678" is replaced by
                // an empty field and the next login sends whatever is typed.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(phone)) {
                        phone = "";
                        etPhone.setText(phone);
                    }
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The first edit after a failed login brings back the normal background and tip
                // text.
                if (isWarning) {
                    bottomText(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    img_phone_del.setVisibility(View.VISIBLE);
                } else {
                    img_phone_del.setVisibility(View.GONE);
                }
                // Only the button background changes: the selected style needs a number accepted
                // by CharLimit.isMobile and a trimmed password longer than 4 characters, i.e. at
                // least 5; clicks are still checked by judgeMessage.
                if (CharLimit.isMobile(editable.toString())) {
                    if (etPassword.getText().toString().trim().length() > 4) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_sel));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_un));
                    }
                } else {
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_un));
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isWarning) {
                    bottomText(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    img_password_del.setVisibility(View.VISIBLE);
                } else {
                    img_password_del.setVisibility(View.GONE);
                }
                // A masked number contains "*" and would fail CharLimit.isMobile, so in that case
                // only the password length counts; for example "138****5678" with "abcde" selects
                // the active style.
                if (etPhone.getText().toString().trim().toString().contains("*")) {
                    if (editable.toString().length() > 4) {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_sel));
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_un));
                    }
                } else {
                    if (CharLimit.isMobile(etPhone.getText().toString().trim().toString())) {
                        if (editable.toString().length() > 4) {
                            btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_sel));
                        } else {
                            btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_un));
                        }
                    } else {
                        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bt_un));
                    }
                }
            }
        });
        img_phone_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });
        img_password_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the user's profile from the social platform named by the SHARE_MEDIA
                // constant; the result comes back through umAuthListener and onActivityResult.
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
            }
        });
        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            }
        });
    }

    private void doLogin() {
        // Checks the network before the loading dialog is shown, so an offline tap shows only a
        // toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String, String> params = new HashMap<>();
        // With no saved number the trimmed field text is sent; otherwise the field holds only the
        // masked copy, so the real saved value is used.
        if (TextUtils.isEmpty(phone)) {
            params.put("mobile", etPhone.getText().toString().trim());
        } else {
            params.put("mobile", phone);
        }
        params.put("password", etPassword.getText().toString().trim());
        OkhttpUtilHelper.post("https://app1.lending.example/kyd_api/app/user/doLogin.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object json, int id) {
                // The body is parsed twice, first as ApiResponse to read the code and then, on
                // success, as Login to read the account fields.
                dismiss();
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(json.toString(), ApiResponse.class);
                // Code 10000 is success, 20001 opens the unregistered-account dialog, and any
                // other code clears the password and shows the server message; both failure paths
                // switch to the warning style.
                if (10000 == response.getCode()) {
                    toast("登录成功");
                    Login read = gson.fromJson(json.toString(), Login.class);
                    // The default passed to get is the new number itself, so with nothing saved
                    // the comparison is equal and isSameAccount stays true; a saved "A" against a
                    // new "B" sets it to false.
                    if (!(SharedPreferenceUtils.get(LoginActivity.this, "mobile", read.getResult().getMobile()).equals(read.getResult().getMobile()))) {
                        isSameAccount = false;
                    }
                    // These values must be stored before activitySkip and getManagerID run,
                    // because those paths read sessionId and userId back from preferences.
                    SharedPreferenceUtils.put(LoginActivity.this, "mobile", read.getResult().getMobile());
                    SharedPreferenceUtils.put(LoginActivity.this, "password", read.getResult().getPassword());
                    SharedPreferenceUtils.put(LoginActivity.this, "customerId", read.getResult().getCustomerId());
                    SharedPreferenceUtils.put(LoginActivity.this, "sessionId", read.getResult().getSessionId());
                    SharedPreferenceUtils.put(LoginActivity.this, "userId", read.getResult().getUserId());
                    SharedPreferenceUtils.put(LoginActivity.this, "userName", read.getResult().getUserName());
                    SharedPreferenceUtils.put(LoginActivity.this, "lock", read.getResult().getGestureCipher());
                    SharedPreferenceUtils.put(LoginActivity.this, "isLogin", true);
                    SharedPreferenceUtils.put(LoginActivity.this, "community", true);
                    SharedPreferenceUtils.put(LoginActivity.this, "isGuidance", true);
                    SharedPreferenceUtils.put(LoginActivity.this, "idNo", read.getResult().getIdNo());
                    SharedPreferenceUtils.put(LoginActivity.this, "educationDegree", read.getResult().getEducationDegree());
                    Log.e("----------------", "secondChannelCode:" + read.getResult().getSecondChannelCode());
                    SharedPreferenceUtils.put(LoginActivity.this, "secondChannelCode", read.getResult().getSecondChannelCode());
                    //从哪儿来到哪儿去
                    activitySkip(LoginActivity.this.message);
                    // A flag of "0" marks the gesture lock as on. Any other value marks it off and
                    // increments LoginCount, and LockSetActivity is offered only when the new
                    // count is 1 or 4; counts 1 to 5 therefore prompt on the first and fourth
                    // logins.
                    if ("0".equals(read.getResult().getGestureCipherFlg())) {
                        SharedPreferenceUtils.put(LoginActivity.this, "isLock", true);
                    } else {
                        SharedPreferenceUtils.put(LoginActivity.this, "isLock", false);
                        SharedPreferenceUtils.put(LoginActivity.this, "LoginCount", ((int) SharedPreferenceUtils.get(LoginActivity.this, "LoginCount", 0)) + 1);
                        if (((int) SharedPreferenceUtils.get(LoginActivity.this, "LoginCount", 0)) == 1 || ((int) SharedPreferenceUtils.get(LoginActivity.this, "LoginCount", 0)) == 4) {
                            Intent intent1 = new Intent(LoginActivity.this, LockSetActivity.class);
                            Log.e("===================", "LockSetActivity.class");
                            intent1.putExtra("star", LoginActivity.this.message);
                            startActivity(intent1);
                        }
                    }
                    // Broadcasts the login action so receivers elsewhere in the app can react to
                    // the new session.
                    Intent intent = new Intent();
                    intent.setAction("com.kyd.login.broadcast.receiver");
                    sendBroadcast(intent);

                    // The sales-number request is started and the screen finishes at once; its
                    // callback still writes salesNo when the response arrives.
                    getManagerID();
                    finish();
                } else if (20001 == response.getCode()) {
                    showDialog();
                    bottomText(false);
                } else {
                    etPassword.setText("");
                    toast(response.getMsg());
                    bottomText(false);
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * 第三方授权回调，提示并打印返回的用户信息
     */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Builds the toast from the "uid", "name", "gender" and "iconurl" keys; a missing key
			// is concatenated as the text "null".
			android.widget.Toast.makeText(getApplicationContext(), "(umAuthListener)uid：" + data.get("uid")
					+ "/name:" + data.get("name") + "/gender：" + data.get("gender") + "/iconurl:" + data.get("iconurl"), android.widget.Toast.LENGTH_SHORT).show();
	        Log.e("----------------", "uid:"+data.get("uid"));
	        Log.e("----------------", "name:"+data.get("name"));
	        Log.e("----------------", "gender:"+data.get("gender"));
	        Log.e("----------------", "iconurl:"+data.get("iconurl"));
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			android.widget.Toast.makeText(getApplicationContext(), "Authorize fail", android.widget.Toast.LENGTH_SHORT).show();
			Log.e("----------------", "fail:"+t.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			android.widget.Toast.makeText(getApplicationContext(), "Authorize cancel", android.widget.Toast.LENGTH_SHORT).show();
			Log.e("----------------", "取消");
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first handed to the share API used by the social login buttons; the
        // toast appears only when the result intent is not null.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            android.widget.Toast.makeText(getApplicationContext(), "(onActivityResult)uid：" + data.getStringExtra("uid")
                    + "/name:" + data.getStringExtra("name") + "/gender：" + data.getStringExtra("gender")
                    + "/iconurl:" + data.getStringExtra("iconurl"), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the btn_back logic; the method returns false for every key code,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LoginActivity.this.message == 17 || LoginActivity.this.message == 20) {
                startActivity(new Intent(LoginActivity.this, LockActivity.class));
                finish();
            } else {
                finishShowDialog();
            }
        }
        return false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: started here and ended in onPause under the same page name.
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(登录)");          // 统计页面
        // Runs on every resume, so the launch extras and the saved number are read again whenever
        // the screen returns.
        initDate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(登录)");

    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still showing before the activity is torn down.
        dismiss();
        super.onDestroy();
    }

    //从哪儿来到哪儿去
    public void activitySkip(int message) {
        Log.e("===================", "message:" + message);
        // Maps the destination code to the next screen. Codes with no case, such as -1, -2, 2, 11
        // or 16, start nothing, and doLogin then simply finishes. Codes 0 and 13 open the same
        // screen, as do 1 and 12.
        switch (message) {
            case 100:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // The "ACTION_H5_GOTOTAB" broadcast carries the tab index, and in some cases an
                // "index_item" value, to its receivers after MainActivity is started.
                Intent intent = new Intent();
                intent.setAction("ACTION_H5_GOTOTAB");
                intent.putExtra("index", 0);
                sendBroadcast(intent);
                break;
            case 110:
                //判断Activity是否存在
                if (!isExistMainActivity(MainActivity.class)) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                break;
            case 0:
                startActivity(new Intent(LoginActivity.this, IoanDetailActivity.class).putExtra("productType", "0"));
                break;
            case 1:
                startActivity(new Intent(LoginActivity.this, IoanDetailActivity.class).putExtra("productType", "1"));
                break;
            case 3:
                //优惠券
                startActivity(new Intent(LoginActivity.this, CouponActivity.class));
                break;
            case 4:
                //个人信息
                startActivity(new Intent(LoginActivity.this, PersonActivity.class));
                break;
            case 5:
                //活动专区
                startActivity(new Intent(LoginActivity.this, ActivitiesActivity.class));
                break;
            case 6:
                startActivity(new Intent(LoginActivity.this, GamecoinActivity.class));
                break;
            case 7:
                //客户资产
                startActivity(new Intent(LoginActivity.this, PropertyActivity.class));
                break;
            case 8:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                Intent intent8 = new Intent();
                intent8.setAction("ACTION_H5_GOTOTAB");
                intent8.putExtra("index", 2);
                intent8.putExtra("index_item", "02_01");
                sendBroadcast(intent8);
                break;
            case 9:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                Intent intent9 = new Intent();
                intent9.setAction("ACTION_H5_GOTOTAB");
                intent9.putExtra("index", 3);
                sendBroadcast(intent9);
                break;
            case 10:
                startActivity(new Intent(LoginActivity.this, SignInActivity.class));
                break;
            case 12:
                Intent intent12 = new Intent(LoginActivity.this, IoanDetailActivity.class);
                intent12.putExtra("productType", "1");
                startActivity(intent12);
                break;
            case 13:
                Intent intent13 = new Intent(LoginActivity.this, IoanDetailActivity.class);
                intent13.putExtra("productType", "0");
                startActivity(intent13);
                break;
            case 14:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                Intent intent14 = new Intent();
                intent14.setAction("ACTION_H5_GOTOTAB");
                intent14.putExtra("index", 2);
                intent14.putExtra("index_item", "02_02");
                sendBroadcast(intent14);
                break;
            case 15:
                hasCredit();
                break;
            case 17:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                Intent intent17 = new Intent();
                intent17.setAction("ACTION_H5_GOTOTAB");
                intent17.putExtra("index", 0);
                sendBroadcast(intent17);
                // For the same account, closedGestureLock turns the lock off on the server and
                // sends the user to set a new one.
                if (isSameAccount) {
                    closedGestureLock();
                }
                break;
            case 18:
                // With a different account nothing is started here and the screen is closed later
                // by doLogin.
                if (isSameAccount) {
                    startActivity(new Intent(LoginActivity.this, LockSetActivity.class));
                    finish();
                }
                break;
            case 19:
                isExist();
                break;
            case 20:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                Intent intent20 = new Intent();
                intent20.setAction("ACTION_H5_GOTOTAB");
                intent20.putExtra("index", 0);
                sendBroadcast(intent20);
                break;
            case 21:
                finish();
                break;
            case 22:
                //社区服务页面
                startActivity(new Intent(LoginActivity.this, CommunityServiceActivty.class));
                break;
            case 23:
                //社区报修页面
                startActivity(new Intent(LoginActivity.this, CommunityRepairsActivty.class));
                break;
            case 24:
                // The static tab index is set before MainActivity starts so that it opens on the
                // mine tab.
                MainActivity.index = MainActivity.TAB_MINE;
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                break;
            case 25:
                //首页banner单独的h5
                Intent intent1 = new Intent(LoginActivity.this, BannerWebActivity.class);
                // Forwards the URL and title received in the launch intent; both may be null.
                intent1.putExtra("lickUrl", lickUrl);
                intent1.putExtra("title", title);
                startActivity(intent1);
                break;
            case 50:
                //安全中心
                startActivity(new Intent(LoginActivity.this, SafetyActivity.class));
                break;
            case 51:
                startActivity(new Intent(LoginActivity.this, SafetyLoginActivity.class));
                break;
            case 52:
                startActivity(new Intent(LoginActivity.this, SafetyLockActivity.class));
                break;
            case 53:
                startActivity(new Intent(LoginActivity.this, ShareWithFriendsActivity.class));
                break;
            case 54:
                startActivity(new Intent(LoginActivity.this, SafetyModificationActivity.class));
                break;
            case 55:
                //忘记登录密码
                startActivity(new Intent(LoginActivity.this, SafetyFindActivity.class));
                break;
            case 56:
                //无消息
                startActivity(new Intent(LoginActivity.this, NoMessageActivity.class));
                break;
        }

    }

    //判断手机号和密码的合规性
    public boolean judgeMessage() {
        // The empty checks use the raw text, so a field holding only spaces passes here.
        if (etPhone.getText().toString().length() == 0) {
            toast("请输入手机号");
            return false;
        }
        if (etPassword.getText().toString().length() == 0) {
            toast("请输入密码");
            return false;
        }
        // The 11-character check applies only to typed numbers; with a saved number the field
        // shows the masked copy. For example "1381234567" (10 digits) is rejected.
        if (TextUtils.isEmpty(phone)) {
            if (etPhone.getText().toString().trim().length() != 11) {
                toast("手机号输入有误");
                return false;
            }
        }
        // The format rule lives in NumberUtil.validateLoginPwd, which receives the trimmed
        // password.
        if (!NumberUtil.validateLoginPwd(etPassword.getText().toString().trim())) {
            toast("密码格式不正确，请按正确格式输入");
            return false;
        }
        return true;
    }

    // 获取客户经理号
    public void getManagerID() {
        HashMap<String, String> params = new HashMap<>();
        // Reads back the session values just saved by doLogin; "" + turns any stored value into a
        // string, and a missing key yields "".
        params.put("sessionId", "" + SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("userId", "" + SharedPreferenceUtils.get(this, "userId", ""));

        OkhttpUtilHelper.post("https://app1.lending.example/kyd_api/app/user/getUserSalesInfo.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object json, int id) {
                Log.e("=================", "客户经理号：" + json.toString());
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(json.toString(), ApiResponse.class);
                // The numeric code is compared as text, so only exactly 10000 stores salesNo;
                // other codes and failures leave the old value.
                if ("10000".equals(response.getCode() + "")) {
                    UserSalesInfo sales = gson.fromJson(json.toString(), UserSalesInfo.class);
                    String salesNo = sales.getResult().getSalesNo();
                    SharedPreferenceUtils.put(LoginActivity.this, "salesNo", salesNo);
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //是否有房子没（成员合规性）
    private void hasCredit() {
        // Uses the OkHttpUtils/OkHttpHandler helper rather than OkhttpUtilHelper, so the callbacks
        // are start, success and failure.
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        OkHttpUtils.get("https://app1.lending.example/kyd_api/familycredit/isFamilyCredit.ajax", params, new OkHttpHandler() {
            @Override
            public void start() {
            }

            @Override
            public void success(String json) {
                Log.e("11111111", "https://app1.lending.example/kyd_api/familycredit/isFamilyCredit.ajax" + "---------------" + json);
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(json, ApiResponse.class);
                if (response.getCode() == 10000) {
                    CreditBean bean = gson.fromJson(json, CreditBean.class);
                    //判断是业主还是成员
                    if (bean.result.creditRole.equals("1")) {
                        if (bean.result.verifyStatus.equals("02")) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, OwnerCreditManageActivity.class));
                        } else if (bean.result.verifyStatus.equals("01")) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, CreditActivity.class));
                        } else if (bean.result.verifyStatus.equals("03")) {
                            //业主为认证失败状态
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, AplyCreditFailedActivity.class).putExtra("time", bean.result.getApplyTime()));
                        }
                    } else {
                        //成员待认证状态，跳成员待认证页面
                        if (bean.result.verifyStatus.equals("05")) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, UndeterminedMemberActivity.class));
                        }
                        if (bean.result.verifyStatus.equals("06")) {
                            Intent intent = new Intent(LoginActivity.this, MyLimitActivity.class);
                            intent.putExtra("ownerNo", bean.result.getOwnerNo());
                            LoginActivity.this.startActivity(intent);
                        }
                    }
                } else if (response.getCode() == 10001) {
                    //没有房子，跳添加房子页面
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, HouseApplyActivity.class));
                }
            }

            @Override
            public void failure() {
                // Only transport failures show the network toast.
                Toast.makeText(LoginActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }

        });

    }

    /*
     *判断是否有缴费账单
     * */
    public void isExist() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        OkhttpUtilHelper.get("https://app1.lending.example/kyd_api/owner/isExist.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object json, int id) {
                Gson gson = new Gson();
                TGTbean tgTbean = gson.fromJson(json.toString(), TGTbean.class);
                // With code 10000, a result of "F" opens the add-bill screen and "T" the bill
                // list; other results and other codes open nothing.
                if (10000 == tgTbean.getCode()) {
                    if (tgTbean.getResult().equals("F")) {
                        //没有缴费账单，跳添加账单
                        startActivity(new Intent(LoginActivity.this, AddPayActivity.class));
                    } else if (tgTbean.getResult().equals("T")) {
                        //有缴费账单，跳缴费账单
                        startActivity(new Intent(LoginActivity.this, PayBillActivity.class));
                    }
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //关闭手势密码
    public void closedGestureLock() {
        show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        // Sends flag "1" with an empty cipher; in doLogin only "0" marks the lock as on, so this
        // request turns it off.
        params.put("gestureCipherFlg", "1");
        params.put("gestureCipher", "");
        OkhttpUtilHelper.post("https://app1.lending.example/kyd_api/app/user/updgestureciphe.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object json, int id) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(json.toString(), ApiResponse.class);
                // Only a 10000 reply updates isLock, shows the notice, opens LockSetActivity and
                // finishes; other codes and failures only close the loading dialog.
                if (10000 == response.getCode()) {
                    SharedPreferenceUtils.put(LoginActivity.this, "isLock", false);
                    Toast.makeText(LoginActivity.this, "您的手势密码已失效，请重新设置", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LoginActivity.this, LockSetActivity.class));
                    finish();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });

    }

    //判断登录的账户是否是信审
    private void checkIsCreditClerk(final Login read) {
        // Checks connectivity first; when offline nothing is sent and isCreditClerk keeps its
        // earlier value.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", read.getResult().getSessionId());
        params.put("mobile", read.getResult().getMobile());
        OkhttpUtilHelper.get("https://app1.lending.example/kyd_api/hundredsLoan/checkCreditOfficer.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object json, int id) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(json.toString(), ApiResponse.class);
                // isCreditClerk becomes true only when both the outer code is 10000 and the nested
                // result code is "0002"; an outer non-10000 code stores false, and a failed
                // request leaves the flag as it was.
                if (apiResponse.getCode() == 10000) {
                    CheckCreditClerkResponse response = new Gson().fromJson(json.toString(), CheckCreditClerkResponse.class);
                    if (response != null && response.getCode() == 10000) {
                        if (response.getResult().getCode().equals("0002")) {
                            SharedPreferenceUtils.put(LoginActivity.this, "isCreditClerk", true);
                        } else {
                            SharedPreferenceUtils.put(LoginActivity.this, "isCreditClerk", false);
                        }
                    }
                } else {
                    SharedPreferenceUtils.put(LoginActivity.this, "isCreditClerk", false);
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * 显示登录中的加载对话框
     */
    @Override
    public void show() {
        // isShowing nulls a stale reference, so a new LoadingDialog is built whenever none is
        // visible, and an already visible one is shown again.
        if (!isShowing()) {
            progressDialog = new LoadingDialog(this, "登录中...");
        }
        progressDialog.show();
    }

    /**
     * 加载对话框是否正在显示，未显示时释放引用
     */
    @Override
    public boolean isShowing() {
        // Besides answering, this clears progressDialog whenever the dialog exists but is not
        // showing, so show() and dismiss() always work with a live instance or null.
        if (progressDialog == null) {
            return false;
        }
        if (progressDialog.isShowing()) {
            return true;
        }
        progressDialog = null;
        return false;
    }

    /**
     * 关闭加载对话框
     */
    @Override
    public void dismiss() {
        // Calls dismiss only on a visible dialog; a null or hidden one is left alone.
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }

    //账号未注册时提示
    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The title is formatted from a string resource with the trimmed field text; when a saved
        // number is in use this is the masked copy.
        builder.setTitle(String.format(getResources().getString(R.string.login_phone_no), etPhone.getText().toString().trim()));
        builder.setMessage("未注册过星云乐账户,请确认");
        builder.setPositiveButton("立即注册", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // Unlike the register button, this opens registration without passing the
                // destination code and keeps the login screen open.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        builder.setNegativeButton("重新输入", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    //返回确认提示
    private void finishShowDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("未完成登录");
        builder.setMessage("确定要返回吗？");
        builder.setPositiveButton("继续登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the back choice leaves: code 10 reopens sign-in, 18 and 110 open
                // MainActivity, any other code opens nothing, and the screen finishes in every
                // case.
                switch (LoginActivity.this.message) {
                    case 10:
                        startActivity(new Intent(LoginActivity.this, SignInActivity.class));
                        break;
                    case 18:
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        break;
                    case 110:
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        break;
                }
                finish();
            }
        });
        builder.create().show();
    }

    //错误的时候提示的底部样式
    private void bottomText(boolean judge) {
        // True restores the normal background, tip text and icon and clears isWarning; false
        // switches to the warning background, shows the hint banner and an HTML message with a
        // coloured prefix, and sets isWarning so the next edit resets it.
        if (judge) {
            main.setBackground(getResources().getDrawable(R.drawable.gradual));
            isWarning = false;
            tv_itou.setText("星云理财用户可直接登录");
            icon_itou.setVisibility(View.VISIBLE);
        } else {
            main.setBackground(getResources().getDrawable(R.drawable.gradual_warn));
            isWarning = true;
            rel_hint.setVisibility(View.VISIBLE);
            tv_itou.setText(Html.fromHtml("<font color='#EE2068'>错误</font>这些登录信息似乎不正确。请重试"));
            icon_itou.setVisibility(View.GONE);
        }
    }
}
