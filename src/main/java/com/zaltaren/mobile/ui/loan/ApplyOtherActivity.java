/*
 * Runs a loan application form for name, phone and amount, set up by the int extra "flag" from the
 * launching Intent. A flag of 0 gives an editable form with a submit button, and 1 fills the form
 * read-only with values submitted earlier. Tapping the button first posts the session id to check
 * the user's manager binding. Code 10000 leads to local field checks and then otherApply, which
 * posts the form; code 20000 opens a dialog that points to the manager-binding screen. show,
 * isShowing and dismiss share progressDialog and hide the form while it is up.
 */
package com.zaltaren.mobile.ui.loan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CodeBean;
import com.zaltaren.mobile.bean.IoanlistBean;
import com.zaltaren.mobile.bean.ResultBean;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款申请
 */

public class ApplyOtherActivity extends BaseActivity implements View.OnClickListener {
    private EditText name, phone, money;  // 姓名，手机，金额
    private LinearLayout next;  //下一步
    private ImageView img_money, img_name, img_phone;  //取消点击
    private String productId, productType;
    /**
     * Read in getData with -1 as the default, so a missing extra matches neither branch there and
     * the views keep their layout defaults.
     */
    private int flag; // 0：需要申请，1：已提交
    private TextView myText, tv_hint;
    /**
     * Owned by show, isShowing and dismiss; null whenever no loading dialog is being tracked.
     */
    private Dialog progressDialog;
    /**
     * Hidden while the loading dialog is up and made visible again in dismiss.
     */
    private LinearLayout mSignScrollView;

    private List<IoanlistBean.ResultBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherapply);
        ((TextView) findViewById(R.id.title_text)).setText("贷款申请");
        initView();
        // getData must run after initView, because it sets text, clickability and visibility on
        // the views that initView looks up.
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        name = (EditText) findViewById(R.id.et_othername);
        phone = (EditText) findViewById(R.id.et_otherphone);
        money = (EditText) findViewById(R.id.et_othermoney);
        next = (LinearLayout) findViewById(R.id.ll_othernextstep);
        myText = ((TextView) findViewById(R.id.my_text));
        tv_hint = ((TextView) findViewById(R.id.tv_hint));
        img_money = (ImageView) findViewById(R.id.img_money);
        img_name = (ImageView) findViewById(R.id.img_name);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        // The two-argument Html.fromHtml with a mode flag exists only from API 24 (N), so older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_hint.setText(Html.fromHtml("<font color=\"#00789B\">提示:</font>贷款实际额度以示例借贷机构确认为准!", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_hint.setText(Html.fromHtml("<font color=\"#00789B\">提示:</font>贷款实际额度以示例借贷机构确认为准!"));
        }
        mSignScrollView = ((LinearLayout) findViewById(R.id.ll_otherapply));
        next.setOnClickListener(this);
        // Each of the three fields gets the same pair: a watcher that shows the clear icon while
        // the text is non-empty and the idle circle when it is empty, and a click on the icon that
        // empties the field, which fires the watcher back to the idle circle.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    img_phone.setImageDrawable(getResources().getDrawable(R.drawable.x_share_x));
                } else {
                    img_phone.setImageDrawable(getResources().getDrawable(R.drawable.circle_edt_watch));
                }
            }
        });
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText("");
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    img_name.setImageDrawable(getResources().getDrawable(R.drawable.x_share_x));
                } else {
                    img_name.setImageDrawable(getResources().getDrawable(R.drawable.circle_edt_watch));
                }
            }
        });
        img_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    img_money.setImageDrawable(getResources().getDrawable(R.drawable.x_share_x));
                } else {
                    img_money.setImageDrawable(getResources().getDrawable(R.drawable.circle_edt_watch));
                }
            }
        });
        img_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money.setText("");
            }
        });

    }

    private void getData() { //申请页面传递来的数据
        // 根据  flag  判断是否是已经存在的数据
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", -1);
        if (flag == 0) {  // 代表需要申请
            // productId is set only in this branch; otherApply sends it as the product being
            // applied for.
            productId = intent.getStringExtra("productId");
            next.setClickable(true);
            myText.setText("提 交");
        } else if (flag == 1) {
            // Prefills from the "hasPhone", "hasName" and "hasMoney" extras, hides the clear icons
            // and removes focus so the values cannot be edited, and makes next unclickable.
            phone.setText(intent.getStringExtra("hasPhone"));
            name.setText(intent.getStringExtra("hasName"));
            money.setText(intent.getStringExtra("hasMoney"));
            next.setClickable(false);
            img_name.setVisibility(View.GONE);
            img_phone.setVisibility(View.GONE);
            img_money.setVisibility(View.GONE);
            phone.setFocusable(false);
            phone.setFocusableInTouchMode(false);
            name.setFocusable(false);
            name.setFocusableInTouchMode(false);
            money.setFocusable(false);
            money.setFocusableInTouchMode(false);
            myText.setText("已提交");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_othernextstep) {  //提交申请
            // Stops here whenever checkClick returns false; note that the id passed is
            // R.id.rl_voiceapply, not the clicked view's id.
            if (!checkClick(R.id.rl_voiceapply)) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(ApplyOtherActivity.this)) {
                toast("请检查网络连接");
                return;
            }
            OkHttpParams params = new OkHttpParams();
            // The session id comes from shared preferences and defaults to an empty string when
            // none is stored.
            params.put("sessionId", ((String) SharedPreferenceUtils.get(this, "sessionId", "")));
            OkHttpUtils.post("https://app1.lender.example/kyd_api/app/sales/getDetailSalePerson.ajax", params, new OkHttpHandler() {
                @Override
                public void start() {

                }

                @Override
                public void success(String response) {
                    CodeBean mCodeBean = new Gson().fromJson(response, CodeBean.class);
                    // Only codes 10000 and 20000 are handled; any other code leaves the screen
                    // unchanged with no message.
                    if (10000 == mCodeBean.getCode()) {
                        // Checks run in order and stop at the first failure: trimmed name of 2 to
                        // 10 characters, trimmed phone of exactly 11 characters, non-empty amount,
                        // then an amount from 100 to 99999999 inclusive. For example, "50" fails
                        // the range check and "100" passes.
                        if ((name.getText().toString().trim().length() < 2 || name.getText().toString().trim().length() > 10)) {
                            toast("请填写正确的姓名！");
                            return;
                        } else if (phone.getText().toString().trim().length() != 11) {
                            toast("请填写正确的手机号！");
                            return;
                        } else if (money.getText().toString().isEmpty()) {
                            toast("请填写正确的申请额度！");
                            return;
                        } else if (Long.parseLong(money.getText().toString()) < 100 || Long.parseLong(money.getText().toString()) > 99999999) {
                            toast("请填写正确的申请额度！");
                            return;
                        }
                        // Reached only when every field check above passes.
                        otherApply();
                    } else if (20000 == mCodeBean.getCode()) {  //未绑定客户经理
                        showDialog2();
                    }
                }

                @Override
                public void failure() {
                    toast("请检查网络连接");
                }
            });

        }
    }


    private void showDialog2() {
        // The positive button, labelled 取消, only dismisses the dialog. The negative button,
        // labelled 确定, dismisses it and opens SelectCustomMangeActivity so a manager can be bound.
        final CustomPayDialog.Builder builder = new CustomPayDialog.Builder(ApplyOtherActivity.this);
        builder.setMessage("请先绑定客户经理");
        // 设置正面按钮
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 设置反面按钮
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(ApplyOtherActivity.this, SelectCustomMangeActivity.class));
            }
        });
        builder.create().show();
    }

    private void otherApply() {
        // The network is checked again here, because this runs inside the earlier request's
        // callback.
        if (!NetworkUtils.isNetworkAvailable(ApplyOtherActivity.this)) {
            Toast.makeText(ApplyOtherActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is shown before posting so that dismiss in either callback has a
        // dialog to close.
        show();
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", ((String) SharedPreferenceUtils.get(this, "sessionId", "")));
        params.put("productId", productId);
        params.put("customerName", name.getText().toString().trim());
        params.put("phone", phone.getText().toString().trim());
        params.put("applySum", money.getText().toString().trim());
        OkHttpUtils.post("https://app1.lender.example/kyd_api/applyLoan/insertOthersApply.html", params, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                // Dismissing before parsing closes the loading dialog and restores the form
                // whatever code comes back.
                dismiss();
                ResultBean mCodeBeanResult = new Gson().fromJson(response, ResultBean.class);
                if (10000 == mCodeBeanResult.getCode()) {
                    // With code 10000 but a result other than 1, nothing more happens beyond
                    // closing the loading dialog.
                    if (mCodeBeanResult.getResult() == 1) {  //申请成功
                        Intent intent = new Intent(ApplyOtherActivity.this, ApplySuccessActivity.class);
                        // The value "1" makes ApplySuccessActivity show its anxindai panel.
                        intent.putExtra("MYTYOE", "1");
                        ApplyOtherActivity.this.startActivity(intent);
                    }
                } else {
                    toast(mCodeBeanResult.getMsg());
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
    public void show() {  //显示等待圈
        // A new LoadingDialog is built only when none is showing, so repeated calls reuse the
        // visible one instead of stacking dialogs.
        if (!isShowing()) {
            mSignScrollView.setVisibility(View.INVISIBLE);
            progressDialog = new LoadingDialog(ApplyOtherActivity.this, "加载中...");
        }
        progressDialog.show();
    }

    @Override
    public boolean isShowing() { //判断是否显示
        if (progressDialog == null) {
            return false;
        } else if (progressDialog.isShowing()) {
            return true;
        }
        // Clears a reference to a dialog that exists but is no longer showing, so the next show
        // builds a fresh one.
        progressDialog = null;
        return false;
    }

    @Override
    public void dismiss() {
        // Does nothing unless a dialog is currently showing, so calling it twice is harmless.
        if (isShowing()) {
            mSignScrollView.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the class name plus a label; onPause ends it with the same
        // key.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(贷款申请)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(贷款申请)");
    }

}
