/*
 * Lets the user pick a document type from a server-supplied list and enter a document number, then
 * posts both with the stored session id and the host activity's owner account type, routing on the
 * returned code like the household form. Tapping the row hides the keyboard, fetches the type
 * dictionary and opens a bottom wheel picker whose choice sets the shown label, the value to send
 * and the isSelected flag. Tapping the button checks that a type was picked and the number is not
 * blank before a confirmation dialog leads to submitUser. One loading dialog serves both requests,
 * and keyboard visibility is judged by comparing the visible window frame with the root view
 * height.
 */
package com.zaltaren.mobile.ui.community.property;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.IDtypeBean;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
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

public class IDCardFragment extends Fragment {

    /**
     * Shared by the dictionary fetch and the submit; isShowing drops it once it is off screen.
     */
    private Dialog progressDialog;

    @InjectView(R.id.idcard_et)
    EditText idcardEt;
    @InjectView(R.id.location_bt)
    Button locationBt;
    @InjectView(R.id.idcrad_tv1)
    TextView idcradTv1;
    @InjectView(R.id.lu_location_rl)
    RelativeLayout luLocationRl;
    /**
     * Labels in server order, indexed by the picker's position.
     */
    private ArrayList<String> IDType = new ArrayList<String>();
    /**
     * Maps each label to the value sent as paperType; a repeated label keeps the last value while
     * IDType lists it twice.
     */
    private HashMap<String, String> IDAndType = new HashMap<String, String>();

    /**
     * Set only by a picker choice and never cleared, so after a re-fetch the earlier choice and
     * paperType stay in effect until a new one is made.
     */
    private boolean isSelected = false;
    private String paperType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idcard, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.location_bt, R.id.lu_location_rl})
    public void onViewClicked(View view) {
        // Both views route here, so the id decides between validating before submit and loading
        // the type list.
        switch (view.getId()) {
            case R.id.location_bt:
                // Type is checked before number: with no type picked, the number is not looked at.
                if (isSelected) {
                    if (idcardEt.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "请填写证件号码", Toast.LENGTH_LONG).show();
                    } else {
                        showSubmitDialog();
                    }
                } else
                    Toast.makeText(getActivity(), "请选择证件类型", Toast.LENGTH_LONG).show();
                break;
            case R.id.lu_location_rl:
                // The keyboard is closed before the fetch so it is not up when the bottom picker
                // appears.
                hideKey();
                getIDType();
                break;
        }
    }

    private void getIDType() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Both collections are emptied before each fetch so repeated taps do not append
            // duplicates; an offline tap leaves the previous list untouched.
            IDType.clear();
            IDAndType.clear();
            show();
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("type", "id_type");
            OkhttpUtilHelper.get("https://app1.service.example/kyd_api/appversion/selectdict.ajax", paramMap, null, new ResponseCallBack() {
                @Override
                public void onFail(Call call, Exception e, int id) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    dismiss();
                }

                @Override
                public Object parseResponse(Response response, int id) {
                    return null;
                }

                @Override
                public void onSuccess(Object response, int id) {
                    if (getActivity() == null) {
                        return;
                    }
                    dismiss();
                    Gson gson = new Gson();
                    ApiResponse apiBean = gson.fromJson(response.toString(), ApiResponse.class);
                    // Only code 10000 fills the list and opens the picker; other codes toast the
                    // server's message and leave both collections empty.
                    if (10000 == apiBean.getCode()) {
                        // The same JSON is parsed a second time, into IDtypeBean, to get the typed
                        // result list.
                        IDtypeBean result = gson.fromJson(response.toString(), IDtypeBean.class);
                        List<IDtypeBean.ResultBean> typeList = result.getResult();
                        for (int i = 0; i < typeList.size(); i++) {
                            IDType.add(typeList.get(i).getLabel());
                            IDAndType.put(typeList.get(i).getLabel(), typeList.get(i).getValue());
                        }
                        showPop(IDType, "选择证件类型");
                    } else {
                        Toast.makeText(getActivity(), apiBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //隐藏键盘
    private void hideKey() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput would open a hidden keyboard, so it is called only when one is detected.
        if (isSoftInputShown()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showPop(final ArrayList<String> list, String title) {
        PopUtil.alertBottomWheelOption(getActivity(), list, title, new PopUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int checkPostion) {
                // checkPostion indexes the same list the picker showed, so the shown label and
                // paperType come from the same entry.
                idcradTv1.setText(list.get(checkPostion));
                paperType = IDAndType.get(list.get(checkPostion));
                isSelected = true;
            }

            @Override
            public void onClickLinkage(View view, int checkPostion1, int checkPostion2) {

            }
        });
    }

    private void showSubmitDialog() {
        CustomPayDialog.Builder builder = new CustomPayDialog.Builder(getActivity());
        builder.setMessage("亲,填写完成就可以缴费啦~");
        builder.setPositiveButton("返回",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The negative button proceeds to submitUser; the positive one only closes.
        builder.setNegativeButton("继续提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitUser();
            }
        });
        builder.create().show();
    }

    private void submitUser() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
//      提交用户信息
        String trim = (String) SharedPreferenceUtils.get(getContext(), "sessionId", "");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionId", trim);//会话键
        // Flag 2 with paperNum and paperType, where FamilyFragment sends flag 3 with ownerNo to
        // the same endpoint.
        paramMap.put("flag", "2");
        paramMap.put("paperNum", idcardEt.getText().toString().trim());//证件号码
        paramMap.put("paperType", paperType);//证件类型
        // Requires the host to be PropertyPayActivity; any other host fails this cast.
        paramMap.put("ownerAccountType", ((PropertyPayActivity) getActivity()).getOwnerAccountType());
        OkhttpUtilHelper.post("https://app1.service.example/kyd_api/owner/towStep.ajax", paramMap, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onSuccess(Object response, int id) {
                // A response after the fragment has left its activity is dropped before any
                // context is used, leaving the loading dialog as it is.
                if (getActivity() == null) {
                    return;
                }
                dismiss();
                Gson gson = new Gson();
                ApiResponse apiBean = gson.fromJson(response.toString(), ApiResponse.class);
                // 10000 opens PayBillActivity and finishes the host; 9999 clears stored
                // preferences and opens LoginActivity with extra star=8; anything else toasts the
                // server's message.
                if (10000 == apiBean.getCode()) {
                    Intent intent = new Intent(getActivity(), PayBillActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if (9999 == apiBean.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());// 清空用户保存数据
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), apiBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void show() {
        // isShowing nulls a closed dialog, so a new LoadingDialog is built only when none is
        // visible.
        if (!isShowing()) {
            progressDialog = new LoadingDialog(getActivity(), "加载中...");
        }
        progressDialog.show();
    }

    public boolean isShowing() {
        if (progressDialog == null) {
            return false;
        } else if (progressDialog.isShowing()) {
            return true;
        } else {
            // A dialog closed elsewhere is forgotten so show never reopens it.
            progressDialog = null;
            return false;
        }
    }

    public void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Result of the last keyboard height measurement, rewritten on each call to
     * getSupportSoftInputHeight.
     */
    private int softInputHeight;

    /**
     * 判断虚拟键盘是否弹出
     */
    private boolean isSoftInputShown() {
        // Any non-zero value counts as shown, including a negative one if the bar correction is
        // larger than the covered strip.
        return getSupportSoftInputHeight() != 0;
    }

    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        //计算虚拟键盘的高度
        softInputHeight = screenHeight - r.bottom;
        // Example: root height 1920 and frame bottom 1100 give 820; with a 126 px bar found below,
        // this leaves 694. The API 20 gate also keeps getRealMetrics, which needs API 17, from
        // running on older devices.
        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20, the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The difference between real and usable height is taken as the bar height, e.g. 1920 real
        // minus 1794 usable gives 126.
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Zero when the usable height is not smaller, e.g. on a device without on-screen buttons.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same label must go to onPageEnd for the pair to match; it differs from
        // FamilyFragment's label so the two fragments are counted apart.
        MobclickAgent.onPageStart(getContext(), "PropertyPayActivity(添加缴费账户（证件号查询）)"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(), "PropertyPayActivity(添加缴费账户（证件号查询）)"); //统计页面
    }
}
