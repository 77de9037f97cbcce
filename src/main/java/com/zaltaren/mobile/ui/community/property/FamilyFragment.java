/*
 * Collects a household number, confirms with the user, then posts it with the stored session id
 * and moves on to the bill screen or back to login depending on the returned code. Views are bound
 * in onCreateView and released in onDestroyView; the click handler checks the text,
 * showSubmitDialog asks for confirmation, and submitUser sends the request. One loading dialog is
 * shared through show, isShowing and dismiss: it is opened before the request and closed in either
 * callback. Page start and end events are reported in onResume and onPause under one fixed label.
 */
package com.zaltaren.mobile.ui.community.property;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class FamilyFragment extends Fragment {
    /**
     * Held only while a load runs; isShowing drops it once it is off screen, so show builds a
     * fresh one next time.
     */
    private Dialog progressDialog;

    @InjectView(R.id.family_et)
    EditText familyEt;
    @InjectView(R.id.location_bt)
    Button locationBt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views once the view hierarchy is gone, so a later onCreateView binds
        // them again.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.location_bt)
    public void onViewClicked() {
        // The check runs on the trimmed text, the same value that is sent.
        if (familyEt.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "户号不能为空", Toast.LENGTH_LONG).show();
        } else {
            showSubmitDialog();
        }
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
        // The negative button is the one that proceeds; the positive button only closes the
        // dialog.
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
        // The session id read above falls back to an empty string when none is stored, and is
        // still sent.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sessionId", trim);//会话键
        // This form sends flag 3 with ownerNo; IDCardFragment posts to the same endpoint with flag
        // 2 and document fields instead.
        paramMap.put("flag", "3");
        paramMap.put("ownerNo", familyEt.getText().toString().trim());//户号
        OkhttpUtilHelper.post("https://app1.service.example/kyd_api/owner/towStep.ajax", paramMap, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                // The callback can arrive after the fragment has left its activity; returning here
                // avoids a null context and leaves the loading dialog as it is.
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
                // The response's string form is parsed as JSON into ApiResponse only to read its
                // code and message.
                ApiResponse apiBean = gson.fromJson(response.toString(), ApiResponse.class);
                // Code 10000 opens PayBillActivity and finishes the host activity; 9999 clears
                // stored preferences and opens LoginActivity with extra star=8 while the host
                // stays; any other code toasts the server's message.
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
        // isShowing also nulls a dialog that has been closed, so a new LoadingDialog is built only
        // when none is visible; calling show twice reuses the visible one.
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
            // A dialog closed elsewhere is forgotten here so show never reopens it.
            progressDialog = null;
            return false;
        }
    }

    public void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must use the same label as onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart(getContext(), "PropertyPayActivity(添加缴费账户（按户查询）)"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(), "PropertyPayActivity(添加缴费账户（按户查询）)"); //统计页面
    }
}
