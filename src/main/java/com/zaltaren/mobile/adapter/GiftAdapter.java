/*
 * Lists sign-in gifts and runs the redemption flow for a tapped row. getView binds each gift and,
 * when it still has stock, wires its button to checkCondition. checkCondition checks the login
 * flag and the coin count supplied through setCoolBiCount. Gifts with productType "1" go through
 * getAddress, which fetches the saved receiver and fills the form built by initDialog; that form
 * submits through onClick and commitInfo(1). Other gifts go straight to commitInfo(2). The
 * selected gift, the form views and one loading dialog are shared fields, so commitInfo and
 * initDialog act on whatever gift checkCondition stored last.
 */
package com.zaltaren.mobile.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.ShippingAddressResponse;
import com.zaltaren.mobile.bean.SignInGiftBean;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.CommonDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GiftAdapter extends BaseAdapter implements View.OnClickListener {
    Handler handler = new Handler();
    /**
     * Receiver form dialog, rebuilt by each initDialog call and closed by showSuccessDialog after
     * a successful form submission.
     */
    private CommonDialog infomationDialog;
    /**
     * Holds the loading dialog only while it may be visible; isShowing sets it back to null once
     * it has closed, so show then creates a fresh one.
     */
    private Dialog progressDialog = null;//加载dialog
    Context mContext;
    private TextView tvReset, tvCommit;
    private EditText etReceiver, etAddress, etMobile;
    private ImageView ivClose;
    /**
     * The gift chosen most recently in checkCondition; commitInfo sends its giftId and initDialog
     * shows its giftName.
     */
    private SignInGiftBean.ResultBean resultBean;
    private View line;
    /**
     * Coin balance compared with requiredCoins. It stays 0 until setCoolBiCount is called, so
     * until then only gifts with requiredCoins of 0 or less pass the check.
     */
    private int count = 0;
    private List<SignInGiftBean.ResultBean> list;

    public GiftAdapter(List<SignInGiftBean.ResultBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view instead of an exception; getView still expects the list
        // to be set.
        if (null != list) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (null != list) {
            return list.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A row is inflated only when no recycled view is offered. The ViewHolder constructor
        // stores itself as the view's tag, and the else branch reads it back.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.sign_in_item, null);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This final local is captured by the click listener below, so each row's button redeems
        // its own gift; the field of the same name is set only once checkCondition runs.
        final SignInGiftBean.ResultBean resultBean = list.get(position);
        //设置数据
        holder.cool.setText(resultBean.requiredCoins + "");
        holder.name.setText(resultBean.giftName);
        // Rows are recycled, so both branches set clickability, background, text colour and label;
        // otherwise a sold-out row could keep a previous row's active look.
        if (resultBean.rest > 0) {
            holder.getbt.setClickable(true);
            holder.getbt.setBackground(mContext.getResources().getDrawable(R.drawable.bt_white_orgin_stroke));
            holder.getbt.setTextColor(mContext.getResources().getColor(R.color.color_orange));
            holder.getbt.setText("兑换");
            holder.getbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCondition(resultBean);
                }
            });
        } else {
            holder.getbt.setClickable(false);
            holder.getbt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_unexchange));
            holder.getbt.setTextColor(Color.parseColor("#666666"));
            holder.getbt.setText("已兑光");
        }
        // A placeholder shows while picUrl loads, and DiskCacheStrategy.ALL keeps both the source
        // and the resized image in Glide's disk cache.
        Glide.with(mContext).load(resultBean.picUrl).
                placeholder(R.drawable.sign_18).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(holder.image);
        return view;
    }

    //兑换检查条件是否满足
    private void checkCondition(final SignInGiftBean.ResultBean resultBean) {
        // The gift is stored before any branch because the later asynchronous steps (getAddress,
        // initDialog, commitInfo) read it from this field.
        this.resultBean = resultBean;
        //判断是否登陆
        if ((boolean) SharedPreferenceUtils.get(mContext, "isLogin", false)) {
            // For example, count 120 with requiredCoins 100 passes, while count 80 only shows the
            // insufficient-points toast.
            if (count >= resultBean.requiredCoins) {
                if (resultBean.productType.equals("1")) {
                    //实物兑换并填写信息
                    getAddress();
                } else {
                    //虚拟货币兑换
                    commitInfo(2);
                }
            } else {
                Toast.makeText(mContext, "积分不足", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without the login flag (a missing key reads as false), the user is sent to
            // LoginActivity with extra star=10 and the hosting activity is finished; mContext must
            // be a SignInActivity or the cast throws ClassCastException.
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("star", 10);
            mContext.startActivity(intent);
            ((SignInActivity) mContext).finish();
        }

    }

    //提交奖品兑换信息
    private void commitInfo(final int productTyoe) {
        //判断网络是否连接
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Without a network connection nothing is posted and no loading dialog appears.
            Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // The sessionId is sent as an empty string when none is stored, together with the selected
        // gift's giftId.
        HashMap<String, String> map = new HashMap<>();
        //获取sessionId
        map.put("sessionId", (String) SharedPreferenceUtils.get(mContext, "sessionId", ""));
        map.put("giftId", resultBean.giftId);
        // Type 1 also sends the three receiver fields, so the form views must already exist from
        // initDialog; type 2 never touches them.
        if (productTyoe == 1) {
            map.put("receiverMobile", etMobile.getText().toString());
            map.put("receiverName", etReceiver.getText().toString());
            map.put("receiverAddress", etAddress.getText().toString());
        }
        // The loading dialog stays up until a callback closes it; on success, showSuccessDialog
        // closes it after a delay.
        show();
        OkhttpUtilHelper.post("https://app1.giftshop.example/kyd_api/app/giftManage/exchangeAward.ajax", map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // The failure toast wording depends on whether a form submission (1) or a direct
                // redemption (2) failed.
                if (productTyoe == 1)
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                else Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                // The response text is parsed into ApiResponse. Code 10000 counts as success, 9999
                // clears stored preferences and opens login, and any other code shows the server's
                // message.
                ApiResponse res = new Gson().fromJson(response.toString(), ApiResponse.class);
                if (10000 == res.getCode()) {
                    //添加成功
                    showSuccessDialog(productTyoe);
                    // Components registered for the "action.SignIn" action are notified after each
                    // successful redemption.
                    Intent intent = new Intent();
                    intent.setAction("action.SignIn");
                    mContext.sendBroadcast(intent);
                } else if (9999 == res.getCode()) {
                    //session 过期
                    dismiss();
                    SharedPreferenceUtils.removePreference(mContext);
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    intent1.putExtra("star", 10);
                    mContext.startActivity(intent1);
                } else {
                    dismiss();
                    Toast.makeText(mContext, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //显示兑换或提交成功提示
    private void showSuccessDialog(int productType) {
        // A fresh success dialog is built on each call; its single button only closes that dialog.
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_commit_success, null);
        final CommonDialog successDialog = new CommonDialog(mContext, R.style.commonDialog, dialog);
        dialog.findViewById(R.id.tv_dialog_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
            }
        });
        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView message = (TextView) dialog.findViewById(R.id.tv_prompt_message);
        //判断显示弹框内内容
        if (productType == 1) {
            //关闭填写信息弹框
            infomationDialog.dismiss();
            // Type 1 also closes the receiver form. infomationDialog is always set by then,
            // because type 1 is only submitted from that form's commit button.
            title.setText("提交成功");
            message.setText("我们会在下月初为您进行奖品发放");
        } else {
            title.setText("兑换成功");
            message.setText("我们会在下月初将奖品发放至您的金金乐到账号/注册手机号");
        }
        // A tap outside does not close the dialog; the user has to press its button.
        successDialog.setCanceledOnTouchOutside(false);
        // The handler posts to the current thread's looper: 500 ms later the loading dialog is
        // closed and the success dialog appears.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismiss();
                successDialog.show();
            }
        }, 500);
    }

    /**
     * The host should call this with the user's current coin balance before any redemption;
     * nothing in this adapter updates the value after a redemption succeeds.
     */
    public void setCoolBiCount(int count) {
        this.count = count;
    }

    //获取收货地址
    private void getAddress() {
        //判断网络是否连接
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Without a network connection only a toast is shown and no form opens.
            Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Both values fall back to empty strings when they are not stored.
        map.put("sessionId", (String) SharedPreferenceUtils.get(mContext, "sessionId", ""));
        map.put("customerId", (String) SharedPreferenceUtils.get(mContext, "customerId", ""));

        // No loading dialog is shown for this lookup; the dismiss call in onFail does nothing when
        // none is visible.
        OkhttpUtilHelper.post("https://app1.giftshop.example/kyd_api/app/user/queryUserReceiver.ajax", map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                ShippingAddressResponse res = new Gson().fromJson(response.toString(), ShippingAddressResponse.class);
                // On code 10000 the form is rebuilt before it is filled. With a saved receiver,
                // the reset button and divider are shown and the fields are prefilled; otherwise
                // both are hidden and the fields start empty.
                if (10000 == res.getCode()) {
                    initDialog();
                    if (res.getResult() != null) {
                        tvReset.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        etAddress.setText(res.getResult().getReceiverAddress());
                        etReceiver.setText(res.getResult().getReceiverName());
                        etMobile.setText(res.getResult().getReceiverMobile());
                    } else {
                        //不显示重置
                        tvReset.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    //打开dialog
                    infomationDialog.show();
                } else {
                    // For any other code only the server message is shown and the form does not
                    // open.
                    Toast.makeText(mContext, res.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Inflates the receiver form and stores its views in fields that onClick and commitInfo read;
     * this adapter is the click listener for the close, reset and commit views. resultBean must be
     * set first, because the title shows its giftName in quotes.
     */
    private void initDialog() {
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_real_prize, null);
        infomationDialog = new CommonDialog(mContext, R.style.commonDialog, dialog);
        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_dialog_prize_name);
        tv_name.setText("“" + resultBean.giftName + "”");
        ivClose = (ImageView) dialog.findViewById(R.id.iv_dialog_close);
        etReceiver = (EditText) dialog.findViewById(R.id.et_dialog_receiver);
        etAddress = (EditText) dialog.findViewById(R.id.et_dialog_address);
        etMobile = (EditText) dialog.findViewById(R.id.et_dialog_mobile);
        line = dialog.findViewById(R.id.line_dialog_reset_commit);
        tvReset = (TextView) dialog.findViewById(R.id.tv_dialog_reset);
        tvCommit = (TextView) dialog.findViewById(R.id.tv_dialog_commit);

        tvReset.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        infomationDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        // Only the three form views route here; any other id falls through the switch.
        switch (v.getId()) {
            case R.id.iv_dialog_close://关闭infomationDialog
                infomationDialog.dismiss();
                break;
            case R.id.tv_dialog_reset://重置
                // Reset clears the three fields but leaves the form open.
                etAddress.setText("");
                etMobile.setText("");
                etReceiver.setText("");
                break;
            case R.id.tv_dialog_commit://提交信息
                // Checks run in order: receiver, address, mobile, length. The receiver is checked
                // without trim, so a name of only spaces passes while a blank address or mobile
                // does not. A ten-digit mobile fails the length check; eleven or more characters
                // pass.
                if (TextUtils.isEmpty(etReceiver.getText().toString())) {
                    Toast.makeText(mContext, "请填写收件人", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                    Toast.makeText(mContext, "请填写收件地址", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (etMobile.getText().toString().trim().length() < 11) {
                    Toast.makeText(mContext, "请输入完整的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    //提交信息
                    commitInfo(1);
                }
                break;

        }
    }

    //show加载dialog
    public void show() {
        // 没有正在显示的加载dialog
        if (!isShowing()) {
            // A new LoadingDialog is created only when none is visible, so repeated calls reuse
            // the one on screen instead of stacking.
            progressDialog = new LoadingDialog(mContext,"加载中...");
        }
        progressDialog.show();
    }

    //加载dialog是否显示
    public boolean isShowing() {
        // Also drops a stale reference when the dialog was closed some other way, for example by
        // the user.
        if (progressDialog == null) {
            return false;
        } else {// 是否还在显示
            if (progressDialog.isShowing()) {
                return true;
            } else {
                progressDialog = null;
                return false;
            }
        }
    }

    //加载dialog 隐藏
    public void dismiss() {
        // Does nothing when no loading dialog is visible.
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }
 /**
  * Caches the row's four views; the constructor attaches itself as the view's tag so getView can
  * reuse it.
  */
 static   class ViewHolder {
        ImageView image;
        TextView name;
        TextView cool;
        Button getbt;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.sign_gift_list1_iv);
            name = (TextView) view.findViewById(R.id.sign_gift_list1_name_tv);
            cool = (TextView) view.findViewById(R.id.sign_gift_list1_cool_tv);
            getbt = (Button) view.findViewById(R.id.sign_awwarg_bt1);
            view.setTag(this);
        }
    }


}
