/*
 * Collects a new credit member's name, phone and family relation, then passes them on to
 * AdjustmentMemberLimit with flag 0. On creation it loads the "credit_role" dictionary and keeps
 * every label except "业主" in data for the picker, with each label's original index in
 * relationIndex. The picker is a bottom wheel dialog: the chosen wheel index is stored in position
 * and mapped back through relationIndex to the dictionary value sent as creditRole. Before the
 * picker opens, the soft keyboard is hidden, but only if its measured height is non-zero.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.MemberRelation;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.widgets.LimitEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加授信成员
 */
public class AddCreditMemberActivity extends BaseActivity {
    private LimitEditText etMemberName;
    private EditText etMemberPhone;
    private TextView tvRelation;
    private TextView tV_member_sure;
    /**
     * Full dictionary response, null until getMemberRelation gets code 10000.
     */
    private MemberRelation memberRelation;
    /**
     * Labels shown in the picker, in dictionary order with the "业主" entry left out.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Parallel to data: entry k of data came from dictionary index relationIndex.get(k). For
     * dictionary [A, 业主, B], data is [A, B] and relationIndex is [0, 2].
     */
    private List<Integer> relationIndex = new ArrayList<>();
    private int position = -1;        // 点击哪个位置获取的值
    /**
     * Last keyboard height computed by getSupportSoftInputHeight.
     */
    private int softInputHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcreditmember);
        // initView has to run before onClick, since the listeners are attached to the fields it
        // assigns.
        initView();
        onClick();
        initDate();
    }

    private void initDate() {
        /**
         * 得到家属关系
         */
        getMemberRelation();
    }

    private void onClick() {
        tV_member_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(judge()) {
                    // The name and phone checks in judge run first, and the relation check comes
                    // after them.
                    if (position < 0) {
                        toast("请选择家庭关系");
                        return;
                    }
                    Intent intent = new Intent(AddCreditMemberActivity.this, AdjustmentMemberLimit.class);
                    intent.putExtra("flag", 0);
                    intent.putExtra("customerName", etMemberName.getText().toString().trim());
                    // The wheel index is mapped back to the dictionary. With relationIndex [0, 2],
                    // picking wheel row 1 sends the value of dictionary entry 2.
                    intent.putExtra("creditRole", memberRelation.getResult().get(relationIndex.get(position)).getValue());
                    intent.putExtra("customerPhone", etMemberPhone.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });
        /**
         * 选择家属关系
         */
        tvRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // data is created as an ArrayList, so this cast to ArrayList holds.
                showPop((ArrayList<String>) data,"请选择家庭关系");
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.title_text)).setText("添加授信成员");
        tV_member_sure = (TextView) findViewById(R.id.tv_member_sure);
        tvRelation = (TextView) findViewById(R.id.tv_relation);
        etMemberName = (LimitEditText) findViewById(R.id.et_membername);
        etMemberPhone = (EditText) findViewById(R.id.et_menberphone);
    }

    /**
     *  弹出对话框
     *
     * @param relativestoarr 家庭关系数组
     */
    private void showPop(ArrayList<String> relativestoarr, String title) {
        hideKey();
        PopUtil.alertBottomWheelOption(AddCreditMemberActivity.this, relativestoarr, title, new PopUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                // An index outside data is ignored, which leaves both the shown text and position
                // unchanged.
                if (postion >= data.size()) {
                    return;
                }
                tvRelation.setText(data.get(postion));
                position = postion;
            }

            @Override
            public void onClickLinkage(View view, int postionOption1, int postionOption2) {

            }
        });
    }

    /**
     * 校验成员姓名和手机号
     */
    private boolean judge(){
        // Rules are checked in order, and the first one that fails shows its toast and returns
        // false: the name must be present and at least 2 characters, and the phone must be present
        // and exactly 11 characters. For example, a one-character name fails the second rule.
        if(TextUtils.isEmpty(etMemberName.getText())) {
            toast("请填写成员姓名");
            return false;
        }else if(etMemberName.getText().toString().length() < 2){
            toast("请填写成员真实姓名");
            return false;
        }else if(TextUtils.isEmpty(etMemberPhone.getText())){
            toast("请填写成员手机号");
            return false;
        }else if(etMemberPhone.getText().toString().length() != 11){
            toast("请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 得到家庭关系
     */
    private void getMemberRelation(){
        if(!NetworkUtils.isNetworkAvailable(this)){
            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String,String> map = new HashMap<>();
        map.put("type", "credit_role");
        OkhttpUtilHelper.get("https://app1.example/kyd_api/appversion/selectdict.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    memberRelation = gson.fromJson(response.toString(), MemberRelation.class);
                    // Builds data and relationIndex together, so matching indexes stay aligned
                    // while "业主" is skipped.
                    for(int i = 0 ; i < memberRelation.getResult().size() ; i++){
                        if(!memberRelation.getResult().get(i).getLabel().equals("业主")) {
                            data.add(memberRelation.getResult().get(i).getLabel());
                            relationIndex.add(i);
                        }
                    }
                } else {
                    toast(apiResponse.getMsg());
                }
            }
        });
    }

    private void hideKey() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // 软键盘显示时将其隐藏
        if (isSoftInputShown()) {
            // toggleSoftInput flips the keyboard's state, so it is called only while the keyboard
            // shows; calling it otherwise would open the keyboard.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isSoftInputShown() {
        // Any non-zero height counts as shown.
        return getSupportSoftInputHeight() != 0;
    }

    private int getSupportSoftInputHeight() {
        // The keyboard height is the root view height minus the bottom of the visible frame. For
        // example, a root of 1920 with a visible bottom of 1200 gives 720.
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = getWindow()
                .getDecorView().getRootView().getHeight();
        // 计算软键盘高度
        softInputHeight = screenHeight - r.bottom;

        /**
         * API Level 20 及以上时，减出来的高度包括了底部虚拟按键栏，需要减去其高度（如果有）
         */
        if (Build.VERSION.SDK_INT >= 20) {
            // On API 20 and above the navigation bar height is taken off as well. For example, 720
            // − 126 gives 594, and with the keyboard hidden the result comes out to 0.
            softInputHeight = softInputHeight
                    - getSoftButtonsBarHeight();
        }

        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // getMetrics reports the usable height without the navigation bar, while getRealMetrics
        // (API 17) reports the full screen. The difference is the bar height, for example 1920 −
        // 1794 = 126, and the method returns 0 when the real height is not larger.
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report the page start and end under the same name.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(添加授信成员)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,getLocalClassName()+"(添加授信成员)");
    }
}
