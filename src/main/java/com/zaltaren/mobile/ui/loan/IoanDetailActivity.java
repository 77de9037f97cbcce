/*
 * Runs a loan product's detail screen: three swipeable info tabs plus two apply actions, "contact
 * me" and voice apply. On start it picks the tab fragments by the `productType` extra, loads the
 * product list, then loads the apply status of the first product; that status decides whether both
 * actions are enabled and supplies `UserName` and `applyDetailId`. Each action first checks the
 * sales-person binding, then posts an application for the first product. Contact-me then opens the
 * apply form, possibly after a name dialog and face verification; voice apply requests runtime
 * permissions first. A loading dialog hides the main layout while the list and status requests are
 * in flight.
 */
package com.zaltaren.mobile.ui.loan;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zenlenix.MSLiveVerify.MSLiveVerifyManager;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MPermissionsActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.CommonFragmentAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CodeBean;
import com.zaltaren.mobile.bean.FaceBean;
import com.zaltaren.mobile.bean.IoanlistBean;
import com.zaltaren.mobile.bean.SimpleBean;
import com.zaltaren.mobile.bean.TextBean;
import com.zaltaren.mobile.dialog.AlertDialogUtil;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.EnterNameDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes the PermissionsDispatcher processor generate
 * `IoanDetailActivityPermissionsDispatcher`, which the voice path and `onRequestPermissionsResult`
 * call into.
 */
@RuntimePermissions
public class IoanDetailActivity extends MPermissionsActivity implements View.OnClickListener {
    /**
     * Tab headers; tapping one moves the pager to index 0, 1 or 2 in `onClick`.
     */
    private FrameLayout introduceBtn, applicationBtn, questionBtn;

    private TextView introduceTv, applicationTv, questionTv;

    /**
     * Underline views under each tab label, recolored together with the labels by `switchBtnList`.
     */
    private View introduceLine, applicationLine, questionLine;

    /**
     * Contact-me action; its clickability is switched on or off by the status and list responses
     * and by the offline check.
     */
    private LinearLayout contactMe;

    private TextView content;

    private ImageView ioanapply, voiceimg;

    private RelativeLayout voiceapply;

    private TextView voicetv;

    /**
     * Root content layout, set invisible while the loading dialog is shown and visible again on
     * `dismiss`.
     */
    private LinearLayout mSignScrollView;

    private ViewPager viewPage;

    // 数据集合
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Replaced wholesale by the list response in `getData`; every later request and intent reads
     * only element 0.
     */
    private List<IoanlistBean.ResultBean> datas = new ArrayList<>();

    /**
     * Read from the launching intent; "1" selects the "Has" fragment set, "0" routes contact-me
     * through face verification, and both pick the `star` extra sent to the login screen.
     */
    private String productType;
    /**
     * Static field that is never assigned here; every use goes through `msface.getInstance()`.
     */
    private static MSLiveVerifyManager msface;
    /**
     * Filled from the status response or from the name dialog, and passed to the apply form as
     * `UNAME`.
     */
    private String UserName;
    /**
     * Taken from the status response and passed to the voice apply screen as `APPLYDETAILID`.
     */
    private String applyDetailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        // The layout must be set before `initView`, because `initView` looks up every view with
        // `findViewById`.
        setContentView(R.layout.activity_ioandetail);
        initView();
    }

    /**
     * Fetches the apply status of the first loaded product and updates both action buttons to
     * match; it is only called from the list success branch in `getData`, so `datas` is already
     * filled.
     */
    private void getButton() {
        show();
        Map<String, Object> params = new HashMap<>();
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("sessionId", (String) SharedPreferenceUtils.get(IoanDetailActivity.this, "sessionId", ""));
        // Only the first product in the list is queried.
        okHttpParams.put("productId", datas.get(0).getProductId());
        String url = "https://app1.loanapp.example/app_api/applyLoan/productApplyStatus.html";
        OkHttpUtils.get(url, okHttpParams, new OkHttpHandler() {
            @Override
            public void success(String result) {
                Log.i("22222", result);
                // The loading dialog is closed before parsing, so it also goes away when the code
                // is not 10000.
                dismiss();
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(result, ApiResponse.class);
                // A generic `ApiResponse` is parsed first just to read the code; the typed
                // `TextBean` is parsed only on code 10000.
                if (10000 == response.getCode()) {
                    TextBean bean = gson.fromJson(result, TextBean.class);
                    // Commit status "1" shows the already-applied image and label and disables
                    // both actions; any other value shows the contact-me image and label and
                    // enables them.
                    if (bean.getResult().getCommitStatus().equals("1")) {
                        content.setText("您已申请");
                        ioanapply.setImageDrawable(getResources().getDrawable(R.drawable.ioan_complete));
                        contactMe.setClickable(false);
                        voiceapply.setClickable(false);
                        voicetv.setTextColor(getResources().getColor(R.color.tab_unselect));
                        voiceimg.setImageDrawable(getResources().getDrawable(R.drawable.voice_no));
                    } else {
                        content.setText("请联系我");
                        ioanapply.setImageDrawable(getResources().getDrawable(R.drawable.pls_cotme));
                        contactMe.setClickable(true);
                        voiceapply.setClickable(true);
                        voicetv.setTextColor(getResources().getColor(R.color.colorPrimary));
                        voiceimg.setImageDrawable(getResources().getDrawable(R.drawable.voice_done));
                    }
                    // Stored even when the status is "1", so the name and detail id are available
                    // to `insert` and `voiceinsert`.
                    UserName = bean.getResult().getCustomerName();
                    applyDetailId = bean.getResult().getApplyDetailId();
                } else if (9999 == (response.getCode())) {
                    finish();
                    SharedPreferenceUtils.removePreference(IoanDetailActivity.this);
                    Intent intent = new Intent(IoanDetailActivity.this, LoginActivity.class);
                    if ("1".equals(productType)) {
                        intent.putExtra("star", 12);
                    } else if ("0".equals(productType)) {
                        intent.putExtra("star", 13);
                    }
                    startActivity(intent);
                } else {
                    // Any other code shows the server message and leaves the buttons unchanged.
                    toast(response.getMsg());
                }
            }

            @Override
            public void failure() {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void start() {

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mSignScrollView = (LinearLayout) findViewById(R.id.ll_ioandetail);
        // Must be read before `initInvsetViewPager`, which calls `productType.equals`; a missing
        // extra leaves it null, and that call then throws NullPointerException.
        productType = getIntent().getStringExtra("productType");
        introduceBtn = (FrameLayout) findViewById(R.id.fl_introduce);
        applicationBtn = (FrameLayout) findViewById(R.id.fl_application);
        questionBtn = (FrameLayout) findViewById(R.id.fl_question);
        introduceTv = (TextView) findViewById(R.id.tv_introduce);
        applicationTv = (TextView) findViewById(R.id.tv_application);
        questionTv = (TextView) findViewById(R.id.tv_question);
        introduceLine = findViewById(R.id.introduce_line);
        applicationLine = findViewById(R.id.application_line);
        questionLine = findViewById(R.id.question_line);
        contactMe = (LinearLayout) findViewById(R.id.rl_contactme);
        content = (TextView) findViewById(R.id.tv_contentme);
        viewPage = (ViewPager) findViewById(R.id.vp_ioandetail);
        ioanapply = (ImageView) findViewById(R.id.img_ioanapply);
        voiceimg = (ImageView) findViewById(R.id.img_voiceioanapply);
        voicetv = (TextView) findViewById(R.id.tv_voicecontentme);
        voiceapply = (RelativeLayout) findViewById(R.id.rl_voiceapply);
        // A limit of 3 keeps all three tab fragments in memory, so switching tabs does not
        // recreate them.
        viewPage.setOffscreenPageLimit(3);
        introduceBtn.setOnClickListener(this);
        applicationBtn.setOnClickListener(this);
        questionBtn.setOnClickListener(this);
        contactMe.setOnClickListener(this);
        voiceapply.setOnClickListener(this);
        // The pager is built first; `getData` then starts the request chain that fills `datas` and
        // the button state.
        initInvsetViewPager();
        getData();
    }

    /**
     * Loads the product list for the current `productType`; on success it stores the list and
     * chains into `getButton`.
     */
    private void getData() {
        // Offline: both actions are disabled, yet the label, image and colors are set to their
        // contact-me look, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            contactMe.setClickable(false);
            voiceapply.setClickable(false);
            content.setText("请联系我");
            ioanapply.setImageDrawable(getResources().getDrawable(R.drawable.pls_cotme));
            voicetv.setTextColor(getResources().getColor(R.color.colorPrimary));
            voiceimg.setImageDrawable(getResources().getDrawable(R.drawable.voice_done));
            return;
        }
        show();
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("sessionId", (String) SharedPreferenceUtils.get(IoanDetailActivity.this, "sessionId", ""));
        // The list is filtered by the product type taken from the intent.
        okHttpParams.put("productType", productType);
        String url = "https://app1.loanapp.example/app_api/applyLoan/loanProductList.ajax";
        OkHttpUtils.get(url, okHttpParams, new OkHttpHandler() {
            @Override
            public void success(String result) {
                Log.i("22222", result);
                dismiss();
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(result, ApiResponse.class);
                if (10000 == response.getCode()) {
                    IoanlistBean bean = gson.fromJson(result, IoanlistBean.class);
                    // The whole list is replaced before `getButton` reads element 0.
                    datas = bean.getResult();
                    getButton();

                } else if (9999 == (response.getCode())) {
                    SharedPreferenceUtils.removePreference(IoanDetailActivity.this);
                    Intent intent = new Intent(IoanDetailActivity.this, LoginActivity.class);
                    if ("1".equals(productType)) {
                        intent.putExtra("star", 12);
                    } else if ("0".equals(productType)) {
                        intent.putExtra("star", 13);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // On other codes `getButton` is not called, so both actions stay disabled.
                    toast(response.getMsg());
                    contactMe.setClickable(false);
                    voiceapply.setClickable(false);
                }
            }

            @Override
            public void failure() {
                toast("请检查网络连接");
                content.setText("请联系我");
                ioanapply.setImageDrawable(getResources().getDrawable(R.drawable.pls_cotme));
                voicetv.setTextColor(getResources().getColor(R.color.colorPrimary));
                voiceimg.setImageDrawable(getResources().getDrawable(R.drawable.voice_done));
                contactMe.setClickable(false);
                voiceapply.setClickable(false);
                dismiss();
            }

            @Override
            public void start() {

            }
        });
    }

    /**
     * Posts an application for the first product, then continues to the apply form: directly,
     * through face verification for type "0", or through the name dialog when no name is known.
     */
    private void insert() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Session id and product id travel in the query string; the body map is empty.
        String url = "https://app1.loanapp.example/app_api/applyLoan/insertApplyLoan.html?sessionId="
                + (String) SharedPreferenceUtils.get(IoanDetailActivity.this, "sessionId", "")
                + "&productId=" + datas.get(0).getProductId();
        OkhttpUtilHelper.post(url, params, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                // This request never calls `show`, so this `dismiss` only acts if a loading dialog
                // is still up from an earlier request.
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                Gson gson = new Gson();
                // The callback object is turned into a string and parsed twice, once for the code
                // and once as `SimpleBean` on success.
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    SimpleBean bean = gson.fromJson(o.toString(), SimpleBean.class);

                    // With a name: type "0" goes to `doFace`, and the apply form opens only after
                    // verification in `onActivityResult`; other types open `ApplyActivity` at once
                    // with the product id, name, type and user name.
                    if (UserName != null && !TextUtils.isEmpty(UserName)) {
                        if (productType.equals("0")) {
                            doFace();
                        } else {
                            Intent intent = new Intent(IoanDetailActivity.this, ApplyActivity.class);
                            intent.putExtra("PID", datas.get(0).getProductId());
                            intent.putExtra("PNAME", datas.get(0).getProductName());
                            intent.putExtra("PTYPE", datas.get(0).getProductType());
                            intent.putExtra("UNAME", UserName);
                            startActivity(intent);
                        }
                    } else {
                        // Without a name, `showDialog` collects one and then takes the same type
                        // branch.
                        showDialog();
                    }
                } else if (9999 == (response.getCode())) {
                    finish();
                    SharedPreferenceUtils.removePreference(IoanDetailActivity.this);
                    Intent intent = new Intent(IoanDetailActivity.this, LoginActivity.class);
                    if ("1".equals(productType)) {
                        intent.putExtra("star", 12);
                    } else if ("0".equals(productType)) {
                        intent.putExtra("star", 13);
                    }
                    startActivity(intent);
                } else {
                    toast(response.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * Same application request as `insert`, but on success it opens the voice apply screen with no
     * name check; it is reached only after the voice permissions are granted.
     */
    private void voiceinsert() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String url = "https://app1.loanapp.example/app_api/applyLoan/insertApplyLoan.html?sessionId="
                + (String) SharedPreferenceUtils.get(IoanDetailActivity.this, "sessionId", "")
                + "&productId=" + datas.get(0).getProductId();
        OkhttpUtilHelper.post(url, params, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    Intent intent = new Intent(IoanDetailActivity.this, VoiceApplyActivity.class);
                    // `applyDetailId` comes from the earlier status response, so it is null if
                    // that request did not succeed.
                    intent.putExtra("APPLYDETAILID", applyDetailId);
                    intent.putExtra("PID", datas.get(0).getProductId());
                    intent.putExtra("PTYPE", datas.get(0).getProductType());
                    startActivity(intent);
                } else if (9999 == (response.getCode())) {
                    finish();
                    SharedPreferenceUtils.removePreference(IoanDetailActivity.this);
                    Intent intent = new Intent(IoanDetailActivity.this, LoginActivity.class);
                    if ("1".equals(productType)) {
                        intent.putExtra("star", 12);
                    } else if ("0".equals(productType)) {
                        intent.putExtra("star", 13);
                    }
                    startActivity(intent);
                } else {
                    toast(response.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * Asks the base activity for phone-state, storage, camera and microphone permissions with task
     * id 4; a grant arrives in `permissionSuccess(4)`.
     */
    private void doFace() {
        requestPermission(new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                , 4);//3 是语音申请的权限请求码
    }


    /**
     * Handles only task id 4, the face-verification request from `doFace`; other ids just reach
     * the base implementation.
     */
    @Override
    public void permissionSuccess(int taskid) {
        super.permissionSuccess(taskid);
        if (taskid == 4) {
            // Permissions can be granted while the camera still fails to open, so the camera is
            // probed before verification starts.
            if (cameraIsCanUse()) {
                msface.getInstance().requestPerimission(IoanDetailActivity.this);
                // Verification starts only after init reports success, and it uses request code
                // 111, which `onActivityResult` waits for; an init failure does nothing.
                msface.getInstance().init(IoanDetailActivity.this, new MSLiveVerifyManager.CallBack() {
                    @Override
                    public void onSuccess() {
                        msface.getInstance().startLiveVerify(IoanDetailActivity.this, 111, "myface");
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else {
                // When the probe fails, the user is only told to check settings, and the alert
                // cannot be closed by touching outside it.
                AlertDialogUtil.alert(IoanDetailActivity.this, "请在系统设置中检查相机、语音等权限!")
                        .setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Probes the camera by opening it and writing back its own parameters; any exception along the
     * way yields false. For example, a camera already held elsewhere makes `Camera.open` throw, so
     * the result is false; with no back-facing camera `open` returns null, `getParameters` then
     * throws NullPointerException, which is caught, and the result is again false.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released whenever it was opened, so the later face verification can open
        // it.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed release returns the same value as the normal path.
                return isCanUse;
            }
        }
        return isCanUse;
    }


    /**
     * Builds the three tab fragments for the product type and links page changes to the tab
     * highlight; the tab order 0, 1, 2 matches the indices used in `onClick` and `switchBtnList`.
     */
    private void initInvsetViewPager() {
        // Only "1" selects the "Has" set; every other type, including "0", gets the plain
        // fragments.
        if (productType.equals("1")) {
            fragments.add(new IntroduceHasFragment());
            fragments.add(new ApplicationHasFragment());
            fragments.add(new QuestionHasFragment());
        } else {
            fragments.add(new IntroduceFragment());
            fragments.add(new ApplicationFragment());
            fragments.add(new QuestionFragment());
        }

        // The adapter is not kept in a field; its page-change listener is the only link back to
        // this activity.
        new CommonFragmentAdapter(fragments, getSupportFragmentManager(),
                viewPage).setOnExtraPageChangeListener(new CommonFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                switchBtnList(i);
            }
        });
    }

    /**
     * Highlights the selected tab with primary text and a colored underline and greys the other
     * two; indices other than 0 to 2 change nothing.
     */
    private void switchBtnList(int position) {

        switch (position) {
            case 0:
                introduceTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                introduceLine.setBackgroundColor(getResources().getColor(R.color.main_line));
                applicationTv.setTextColor(getResources().getColor(R.color.tabTextColor));
                applicationLine.setBackgroundColor(getResources().getColor(R.color.white));
                questionTv.setTextColor(getResources().getColor(R.color.tabTextColor));
                questionLine.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                introduceTv.setTextColor(getResources().getColor(R.color.tabTextColor));
                introduceLine.setBackgroundColor(getResources().getColor(R.color.white));
                applicationTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                applicationLine.setBackgroundColor(getResources().getColor(R.color.main_line));
                questionTv.setTextColor(getResources().getColor(R.color.tabTextColor));
                questionLine.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                introduceTv.setTextColor(getResources().getColor(R.color.tabTextColor));
                introduceLine.setBackgroundColor(getResources().getColor(R.color.white));
                applicationTv.setTextColor(getResources().getColor(R.color.tabTextColor));
                applicationLine.setBackgroundColor(getResources().getColor(R.color.white));
                questionTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionLine.setBackgroundColor(getResources().getColor(R.color.main_line));
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the user's name; the dialog message is the stored mobile number.
     */
    private void showDialog() {
        EnterNameDialog.Builder builder = new EnterNameDialog.Builder(this);
        builder.setMessage((String) SharedPreferenceUtils.get(IoanDetailActivity.this, "mobile", ""));
        // The positive button carries the cancel label and only closes the dialog, while the
        // negative button confirms.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserName = builder.getName();
                // An empty name shows a toast and leaves the dialog open; the dialog closes only
                // once a name has been entered and handled.
                if (UserName == ""
                        || TextUtils.isEmpty(UserName)) {
                    ToastUtil.getInstant().show(IoanDetailActivity.this, "请填写姓名");
                } else {
                    // Same type branch as in `insert`: type "0" goes to face verification, other
                    // types go straight to the apply form with the entered name.
                    if (productType.equals("0")) {
                        doFace();
                    } else {
                        Intent intent = new Intent(IoanDetailActivity.this, ApplyActivity.class);
                        intent.putExtra("PID", datas.get(0).getProductId());
                        intent.putExtra("PNAME", datas.get(0).getProductName());
                        intent.putExtra("PTYPE", datas.get(0).getProductType());
                        intent.putExtra("UNAME", UserName);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shown when the sales-person lookup returns 20000; confirming opens the screen for choosing a
     * customer manager.
     */
    private void showDialog2() {
        CustomPayDialog.Builder builder = new CustomPayDialog.Builder(this);
        builder.setMessage("请先绑定客户经理");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(IoanDetailActivity.this, SelectCustomMangeActivity.class));
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_introduce:
                // Setting the item fires the adapter's page listener, which calls `switchBtnList`,
                // so taps and swipes keep the highlight in step.
                viewPage.setCurrentItem(0);
                break;
            case R.id.fl_application:
                viewPage.setCurrentItem(1);
                break;

            case R.id.fl_question:
                viewPage.setCurrentItem(2);
                break;

//                        发送请求
            case R.id.rl_contactme:
                // Both actions only run when `checkClick` from the base class allows it, and only
                // when online.
                if (checkClick(R.id.rl_contactme)) {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        toast("请检查网络连接");
                        return;
                    }
                    OkHttpParams okHttpParams = new OkHttpParams();
                    okHttpParams.put("sessionId", (String) SharedPreferenceUtils.get(IoanDetailActivity.this, "sessionId", ""));
                    String url = "https://app1.loanapp.example/app_api/app/sales/getDetailSalePerson.ajax";
                    // The sales-person lookup comes first: 10000 continues to `insert`, 20000
                    // shows the bind dialog, and any other code is silently ignored.
                    OkHttpUtils.post(url, okHttpParams, new OkHttpHandler() {
                        @Override
                        public void success(String result) {
                            Gson gson = new Gson();
                            CodeBean bean = gson.fromJson(result, CodeBean.class);
                            if (10000 == bean.getCode()) {
                                insert();
                            } else if (20000 == bean.getCode()) {
                                showDialog2();
                            }
                        }

                        @Override
                        public void failure() {
                            toast("请检查网络连接");
                        }

                        @Override
                        public void start() {

                        }
                    });
                }
                break;
            case R.id.rl_voiceapply:
//                        语音申请
                if (checkClick(R.id.rl_voiceapply)) {
                    if(!NetworkUtils.isNetworkAvailable(this)){
                        toast("请检查网络连接");
                        return;
                    }
                    OkHttpParams okHttpParams = new OkHttpParams();
                    okHttpParams.put("sessionId", (String) SharedPreferenceUtils.get(IoanDetailActivity.this, "sessionId", ""));
                    String url = "https://app1.loanapp.example/app_api/app/sales/getDetailSalePerson.ajax";
                    OkHttpUtils.post(url, okHttpParams, new OkHttpHandler() {
                        @Override
                        public void success(String result) {
                            Gson gson = new Gson();
                            CodeBean bean = gson.fromJson(result, CodeBean.class);
                            if (10000 == bean.getCode()) {
                                IoanDetailActivityPermissionsDispatcher.doVoiceNeedsPermissionWithCheck(IoanDetailActivity.this);
                            } else if (20000 == bean.getCode()) {
                                showDialog2();
                            }
                        }

                        @Override
                        public void failure() {
                            toast("请检查网络连接");
                        }

                        @Override
                        public void start() {

                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base call serves the `requestPermission` path used by face verification, and the
        // dispatcher call serves the annotated voice permissions; both requests report through
        // this method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IoanDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the generated dispatcher class can call it.
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doVoiceNeedsPermission() {
        voiceinsert();
    }

    //被检查拒绝一次后弹出
    @OnShowRationale({Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void VoiceShowRationale(final PermissionRequest request) {
        // Continues the request at once, without showing the user any explanation.
        request.proceed();
    }

    //当选择拒绝并且不再提醒时调用
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void VoiceOnNeverAskAgain() {
        // Permanent denial and ordinary denial both end in the same settings prompt.
        showSet();
    }

    //当禁止请求权限时调用
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void VoiceOnPermissionDenied() {
        showSet();
    }

    /**
     * Cancel only closes the prompt; confirm opens this app's system settings page.
     */
    private void showSet() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                })
                .show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The `package:` URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the face-verification result, request code 111, is handled; a cancelled result does
        // nothing.
        if (requestCode == 111) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            // The result extra is JSON whose `code` must be 0; a parse error or any other code
            // stops here without opening the form.
            String result = data.getStringExtra("result");
            try {
                JSONObject json = new JSONObject(result);
                FaceBean oneBean = new FaceBean();
                oneBean.setCode(json.getInt("code"));
                if (oneBean.getCode() != 0) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Passing verification opens the apply form with the same extras as the direct path in
            // `insert`.
            Intent intent = new Intent(IoanDetailActivity.this, ApplyActivity.class);
            intent.putExtra("PID", datas.get(0).getProductId());
            intent.putExtra("PNAME", datas.get(0).getProductName());
            intent.putExtra("PTYPE", datas.get(0).getProductType());
            intent.putExtra("UNAME", UserName);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the content and creates a new loading dialog only when none is showing; a second call
     * while one is up shows the existing dialog again.
     */
    public void show() {
        if (!isShowing()) {
            mSignScrollView.setVisibility(View.INVISIBLE);
            progressDialog = new LoadingDialog(IoanDetailActivity.this, "加载中...");
        }
        progressDialog.show();
    }
    /**
     * Holds the current loading dialog; it is reset to null by `isShowing` once that dialog is no
     * longer visible.
     */
    private Dialog progressDialog;

    /**
     * Besides answering, it drops a reference to a dialog that is no longer visible, so the next
     * `show` builds a fresh one.
     */
    public boolean isShowing() {
        if (progressDialog == null)
            return false;
        else if (progressDialog.isShowing())
            return true;
        else
            progressDialog = null;
        return false;
    }

    /**
     * Acts only while a dialog is showing, so a callback that calls this without an earlier `show`
     * changes nothing.
     */
    public void dismiss() {
        if (isShowing()) {
            mSignScrollView.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the local class name plus a fixed suffix, and `onPause` must end
        // tracking under exactly the same name.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(贷款产品介绍)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(贷款产品介绍)");
    }
}
