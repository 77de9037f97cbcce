/*
 * Collects an owner's ID number, name, ID type and up to three gallery photos, runs a live face
 * check, and then posts everything to the owner-credit endpoint. The two text watchers and the
 * photo-result branch each set one of three flags (text1, text2, photo). The next-step button gets
 * the darker drawable only while all three are true. Photos fill their slots in a fixed order, and
 * photocase, not the tapped view, decides which slot and which Base64 field receive each picked
 * image. Pressing next validates the input, requests permissions, probes the camera and starts
 * face verification, and only a result with code 0 triggers the upload.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenlenix.MSLiveVerify.MSLiveVerifyManager;
import com.zaltaren.mobile.MPermissionsActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.FaceBean;
import com.zaltaren.mobile.bean.IDtypeBean;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.dialog.AlertDialogUtil;
import com.zaltaren.mobile.dialog.IdentifiDialog;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.HelpUtil;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerCertificationActivity extends MPermissionsActivity implements View.OnClickListener {

    /**
     * Request code for the system image picker. Any RESULT_OK result other than the face-check
     * code is counted as a photo, and only this code gets an image decoded.
     */
    private final static int LOCAL_IMAGE_CODE = 1;
    private final static int CAMERA_IMAGE_CODE = 2;

    private final static String IMAGE_TYPE = "image/*";
    private static MSLiveVerifyManager msface;
    private Dialog progressDialog;

    private EditText ID, name;
    private LinearLayout mSignScrollView;
    private int scrennWidth;
    private int scrennHeight;
    private ImageView delete1, delete2;
    private RelativeLayout card;
    private TextView cardName;
    private ImageView one, two, three, add;
    private String rootUrl = null;
    private String curFormatDateStr = null;
    /**
     * Number of RESULT_OK picker results so far. The values 1, 2 and 3 choose which slot, one, two
     * or three, receives the image. It is incremented before the request code is checked.
     */
    private int photocase = 0;
    /**
     * Both collections are filled together from the dictionary response: IDType keeps the labels
     * in server order, and IDAndType maps each label to its value. Both are cleared before each
     * fetch.
     */
    private ArrayList<String> IDType = new ArrayList<>();
    private HashMap<String, String> IDAndType = new HashMap<>();
    private boolean isSelected = false;
    /**
     * Sent as paperType when the user never picks a type. Otherwise it is replaced by the value
     * mapped from the chosen label.
     */
    private String paperType = "01";
    /**
     * Base64 JPEG strings for the three slots. An empty string means the slot is unfilled, and the
     * matching picN key is left out of the upload.
     */
    private String pictureOne = "";
    private String pictureTwo = "";
    private String pictureThree = "";
    private ByteArrayOutputStream bos;
    /**
     * text1 tracks a non-empty ID field, text2 a non-empty name field, and photo at least one
     * returned picker result.
     */
    private boolean text1 = false;
    private boolean text2 = false;
    private boolean photo = false;
    /**
     * Read from the launching intent and passed through unchanged as the ownerNo upload parameter.
     */
    private String ownerNo;
    private TextView tv_next;
    /**
     * Set to 1 when processLocal cleared the "isLock" preference, so that onResume knows to set it
     * back to true.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownercer);
        // Screen size is captured before initView runs and is stored in scrennWidth and
        // scrennHeight.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scrennWidth = dm.widthPixels;
        scrennHeight = dm.heightPixels;
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("业主认证");
        mSignScrollView = (LinearLayout) findViewById(R.id.ll_ownercer);

        ID = (EditText) findViewById(R.id.et_manid);
        name = (EditText) findViewById(R.id.et_manname);
        delete1 = (ImageView) findViewById(R.id.img_delete);
        delete2 = (ImageView) findViewById(R.id.img_delete2);

        card = (RelativeLayout) findViewById(R.id.rl_mytype);
        cardName = (TextView) findViewById(R.id.tv_mytype);
        one = (ImageView) findViewById(R.id.photo_1);
        two = (ImageView) findViewById(R.id.photo_2);
        three = (ImageView) findViewById(R.id.photo_3);
        add = (ImageView) findViewById(R.id.photo_c);
        tv_next = (TextView) findViewById(R.id.tv_nextstep);
        tv_next.setOnClickListener(this);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        add.setOnClickListener(this);
        // Only slot one starts clickable. Each successful pick moves clickability to the next
        // slot, so the slots fill strictly one, two, three. A non-clickable view does not fire its
        // listener on touch.
        one.setClickable(true);
        two.setClickable(false);
        three.setClickable(false);
        add.setClickable(false);

        card.setOnClickListener(this);
        delete1.setOnClickListener(this);
        delete2.setOnClickListener(this);
        // Slot one starts with the add-picture placeholder, and each later slot receives it once
        // the previous one is filled.
        Glide.with(this).load(R.drawable.add_picture).into(one);

        ID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Sets text1 from whether the field is empty, then recomputes the button background
            // from all three flags. The clear icon is visible only while the field has text.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    text1 = true;
                    if (text1 && text2 && photo) {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue_drak));
                    } else {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                    }
                    delete1.setVisibility(View.VISIBLE);
                } else {
                    text1 = false;
                    if (text1 && text2 && photo) {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue_drak));
                    } else {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                    }
                    delete1.setVisibility(View.GONE);
                }
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same logic as the ID watcher, applied to the name field through text2 and delete2.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    text2 = true;
                    if (text1 && text2 && photo) {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue_drak));
                    } else {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                    }
                    delete2.setVisibility(View.VISIBLE);
                } else {
                    text2 = false;
                    if (text1 && text2 && photo) {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue_drak));
                    } else {
                        tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                    }
                    delete2.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        ownerNo = getIntent().getStringExtra("ownerNo");
        // rootUrl holds the external storage path.
        rootUrl = Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Requests phone state, storage, camera and audio permissions under request code 2. The
     * success callback is handled in permissionSuccess under that same code.
     */
    private void doSignIn() {
        String[] perms = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        requestPermission(perms, 2);
    }

    /**
     * Tests the camera by opening the default camera and writing its own parameters back to it, so
     * any exception while opening or configuring marks it unusable. A camera that was opened is
     * always released. If the release itself throws, the error is logged and the earlier flag is
     * still returned.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Only request code 2 is handled. If the camera test fails, an alert asks the user to
        // check permissions, and it cannot be dismissed by touching outside it.
        switch (requestCode) {
            case 2:
                if (cameraIsCanUse()) {
                    doFace();
                } else {
                    AlertDialogUtil.alert(this, "请在系统设置中检查相机、语音等权限!").
                            setCanceledOnTouchOutside(false);
                }
                break;
        }
    }

    /**
     * Asks the verifier for its permissions, then initializes it. Only a successful init starts
     * live verification with request code 222, whose result comes back in onActivityResult. A
     * failed init does nothing, so the user sees no message.
     */
    private void doFace() {
        //设置打开活体请求权限
        msface.getInstance().requestPerimission(this);
        //初始化，成功后开始活体检测
        msface.getInstance().init(this, new MSLiveVerifyManager.CallBack() {
            @Override
            public void onSuccess() {
                msface.getInstance().startLiveVerify(OwnerCertificationActivity.this, 222, "myface");
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Face check result. RESULT_CANCELED means the user backed out and nothing
        // is sent. Otherwise the "result" extra is JSON, and only "code" 0 leads to the upload.
        if (requestCode == 222) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            String result = data.getStringExtra("result");
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                FaceBean faceBean = new FaceBean();
                faceBean.setCode(json.getInt("code"));
                if (faceBean.getCode() != 0) {
                    return;
                }
                //当期没有网络提示
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    toast("请检查网络连接");
                    return;
                }
                //访问网络 上传图片
                show();
                // Sends the sessionId from shared preferences (an empty string when absent), the
                // trimmed name and ID, paperType, ownerNo and the fixed fileType "01". Pictures
                // are added only when non-empty. For example, with two photos picked, pic1 and
                // pic2 are sent and pic3 is omitted.
                OkHttpParams params = new OkHttpParams();
                params.put("sessionId", (String) SharedPreferenceUtils.get(OwnerCertificationActivity.this, "sessionId", ""));
                params.put("customerName", name.getText().toString().trim());
                params.put("paperNum", ID.getText().toString().trim());
                params.put("paperType", paperType);
                params.put("ownerNo", ownerNo);
                params.put("fileType", "01");
                if (!pictureOne.isEmpty()) {
                    params.put("pic1", pictureOne);
                }
                if (!pictureTwo.isEmpty()) {
                    params.put("pic2", pictureTwo);
                }
                if (!pictureThree.isEmpty()) {
                    params.put("pic3", pictureThree);
                }
                OkHttpUtils.post("https://app1.example/kyd_api/familycredit/ownerApplyCredit.ajax", params, new OkHttpHandler() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String data) {
                        // Both this callback and failure() dismiss the progress dialog that show()
                        // opened before the request.
                        OwnerCertificationActivity.this.dismiss();
                        TGTbean tgTbean = new Gson().fromJson(data, TGTbean.class);
                        // The response code 20005 counts as accepted and opens CreditActivity.
                        // This activity is not finished, so it stays on the back stack. Any other
                        // code shows the server's message.
                        if (20005 == tgTbean.getCode()) {
                            Intent intent = new Intent(OwnerCertificationActivity.this, CreditActivity.class);
                            OwnerCertificationActivity.this.startActivity(intent);
                        } else {
                            OwnerCertificationActivity.this.toast(tgTbean.getMsg());
                        }
                    }

                    @Override
                    public void failure() {
                        OwnerCertificationActivity.this.toast("请检查网络连接");
                        OwnerCertificationActivity.this.dismiss();
                    }
                });
            } catch (JSONException e) {
                // If the result extra fails to parse, the error is only logged and the method ends
                // with no message to the user.
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK) {
            // The count and the photo flag are updated first, so the background check below
            // already sees the new photo. For example, with the name and ID filled, the first
            // result gives photocase 1, all three flags are true, and the darker drawable is
            // applied.
            photocase++;
            photo = true;
            if (text1 && text2 && photo) {
                tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue_drak));
            } else {
                tv_next.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
            }
            // On the third result, add is made unclickable here, but the photocase 3 branch below
            // makes it clickable again. After that, tapping it only shows the three-picture limit
            // toast.
            if (photocase >= 3) {
                add.setClickable(false);
            }
            if (requestCode == LOCAL_IMAGE_CODE) {//处理库图逻辑
                Uri uri = data.getData();
                String file_path = uri.toString();
                String path = file_path.substring(file_path.indexOf("///") + 2);
                Log.e("uri", uri.toString());
                if (path.contains(".jpg") && path.contains(".png")) {
                    Toast.makeText(OwnerCertificationActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Each branch loads the picked URI into the current slot, puts the placeholder
                    // into the next one, leaves only that next view clickable, and stores the
                    // compressed Base64 of the bitmap.
                    Bitmap photos = HelpUtil.getBitmapByUri(uri, getContentResolver());
                    if (photocase == 1) {
                        Glide.with(this).load(uri).into(one);
                        Glide.with(this).load(R.drawable.add_picture).into(two);
                        one.setClickable(false);
                        two.setClickable(true);
                        three.setClickable(false);
                        pictureOne = Bitmap2StrByBase64(photos);
                    } else if (photocase == 2) {
                        Glide.with(this).load(uri).into(two);
                        Glide.with(this).load(R.drawable.add_picture).into(three);
                        one.setClickable(false);
                        two.setClickable(false);
                        three.setClickable(true);
                        pictureTwo = Bitmap2StrByBase64(photos);
                    } else if (photocase == 3) {
                        Glide.with(this).load(uri).into(three);
                        Glide.with(this).load(R.drawable.add_picture).into(add);
                        one.setClickable(false);
                        two.setClickable(false);
                        three.setClickable(false);
                        add.setClickable(true);
                        pictureThree = Bitmap2StrByBase64(photos);
                    }
                }
            }
        }
    }

    /**
     * Fetches the ID-type dictionary ("id_type"). Both collections are cleared first so that
     * repeated taps do not append duplicate labels.
     */
    private void getIDType() {
        //当期没有网络提示
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        IDType.clear();
        IDAndType.clear();
        show();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "id_type");
        OkhttpUtilHelper.get("https://app1.example/kyd_api/appversion/selectdict.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int code) {
                OwnerCertificationActivity.this.dismiss();
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                // The code 10000 means success, and the same body is parsed a second time as
                // IDtypeBean. If two entries share a label, the list shows it twice but the map
                // keeps only the later value.
                if (10000 == apiResponse.getCode()) {
                    IDtypeBean typeBean = gson.fromJson(response.toString(), IDtypeBean.class);
                    List<IDtypeBean.ResultBean> list = typeBean.getResult();
                    for (int i = 0; i < list.size(); i++) {
                        IDType.add(list.get(i).getLabel());
                        IDAndType.put(list.get(i).getLabel(), list.get(i).getValue());
                    }
                    showPop(IDType, "选择证件类型");
                } else {
                    Toast.makeText(OwnerCertificationActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int code) {
                Toast.makeText(OwnerCertificationActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                OwnerCertificationActivity.this.dismiss();
            }

            @Override
            public Object parseResponse(Response response, int code) {
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mytype:
                // Hides the keyboard before the dictionary request so it does not cover the wheel
                // popup.
                hideKey();
                getIDType();
                break;
            case R.id.tv_nextstep:
                // The checks run in this order: empty name, then name length outside 2 to 10 after
                // trimming (1 or 11 characters are rejected), then empty ID, then no photo. Only
                // input that passes all four reaches the permission request. The ID text is
                // checked only for emptiness.
                if (name.getText().toString().trim().equals("") || TextUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtil.getInstant().show(this, "请填写真实姓名!");
                    showSoftInputFromWindow(OwnerCertificationActivity.this, name);
                } else if (name.getText().toString().trim().length() < 2 || name.getText().toString().trim().length() > 10) {
                    toast("请输入正确的姓名长度！");
                } else if (ID.getText().toString().trim().equals("") || TextUtils.isEmpty(ID.getText().toString().trim())) {
                    ToastUtil.getInstant().show(this, "请填写证件号码!");
                    showSoftInputFromWindow(OwnerCertificationActivity.this, ID);
                } else if (photocase == 0) {
                    ToastUtil.getInstant().show(this, "请至少上传一张照片!");
                } else {
                    doSignIn();
                }
                break;
            // All three slots open the same picker. The slot that receives the image is decided
            // later by photocase.
            case R.id.photo_1:
                processLocal();
                break;
            case R.id.photo_2:
                processLocal();
                break;
            case R.id.photo_3:
                processLocal();
                break;
            case R.id.photo_c:
                toast("最多上传三张图片");
                break;
            case R.id.img_delete:
                // Clearing the text fires the watcher, which resets text1, updates the button and
                // hides this icon.
                ID.setText("");
                break;
            case R.id.img_delete2:
                name.setText("");
                break;
        }
    }

    /**
     * 将焦点迁移到输入框
     */
    public static void showSoftInputFromWindow(Activity activity, EditText text) {
        // Only makes the field focusable and requests focus. No method is called here to show the
        // keyboard.
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();//请求焦点
    }

    private int softInputHeight;

    /**
     * 软键盘是否已经显示
     */
    private boolean isSoftInputShown() {
        // The keyboard counts as shown whenever the computed height is nonzero.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight() {
        // The height is the root view height minus the bottom of the visible frame, less the
        // navigation bar on API 20+. For example, with root 1920, bottom 1080 and no bar, the
        // result is 840. With a 126-pixel bar and no keyboard, root 1920 and bottom 1794 give 126
        // − 126 = 0.
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //计算软键盘
        softInputHeight = screenHeight - r.bottom;
        /**
         * API Level 20及以上时，减去底部虚拟按键盘的高度。
         */
        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        return softInputHeight;
    }

    /**
     * 获取虚拟按键盘的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // 底部有虚拟按键盘时代表可用区域，没有时代表屏幕实际高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 如果两者不相等，则说明有虚拟按键盘显示
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            // 相减的值即为虚拟按键盘的高度
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKey() {
        // Toggling would open a hidden keyboard, so it is called only when the keyboard is
        // detected as shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isSoftInputShown()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On selection, shows the chosen label and looks up its value as paperType. Labels in the list
     * always have a map entry because both are filled in the same loop.
     */
    private void showPop(final ArrayList<String> list, final String title) {
        PopUtil.alertBottomWheelOption(this, list, title, new PopUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                cardName.setText(list.get(postion));
                paperType = IDAndType.get(list.get(postion));//判断获取id类型
                isSelected = true;
            }

            @Override
            public void onClickLinkage(View view, int position, int type) {

            }
        });
    }

    /**
     * When the "isLock" preference is true, it is cleared and flag is set before leaving for the
     * picker. onResume puts it back. The result arrives in onActivityResult under
     * LOCAL_IMAGE_CODE.
     */
    private void processLocal() {
        if ((boolean) SharedPreferenceUtils.get(this, "isLock", false)) {
            SharedPreferenceUtils.put(this, "isLock", false);
            flag = 1;
        }
        Intent intent = new Intent();
        intent.setType(IMAGE_TYPE);
        intent.setAction(Intent.ACTION_GET_CONTENT);//调用系统相册
        startActivityForResult(intent, LOCAL_IMAGE_CODE);
    }

    private void showDialog() {
        // The positive button dismisses the dialog and finishes this activity. The negative button
        // only dismisses the dialog.
        IdentifiDialog.Builder builder = new IdentifiDialog.Builder(OwnerCertificationActivity.this);
        builder.setPositiveButton("放弃认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Compresses the bitmap to JPEG at quality 40 into a new stream each call, then encodes it
     * with Base64.DEFAULT, which inserts line breaks every 76 output characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数：图片格式、图片压缩比例、比特流输出流
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page tracking, matched by onPageEnd in onPause. It also restores
        // "isLock" to true if processLocal cleared it, so the preference stays false only from the
        // picker launch until this activity resumes.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(业主认证)");
        if (flag == 1) {
            SharedPreferenceUtils.put(this, "isLock", true);
            flag = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page span that onResume opened, using the same page name.
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(业主认证)");
    }
}
