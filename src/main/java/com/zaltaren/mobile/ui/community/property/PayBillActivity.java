/*
 * Shows the current year's bills, lets the user tick unpaid ones, totals the selected amounts and,
 * after a credit check, hands the chosen bill ids to EnsurePayActivity. onCreate injects the views
 * and requests the bill list; on an accepted reply the list is filtered and initView fills the
 * header and the RecyclerView. Selection lives in selectedBox, keyed by list position, alongside
 * the counters notPay and isSelected and the flag flagAll. Row clicks, the select-all icon,
 * moneyChange, submitList and the adapter all read or write this shared state. The confirm button
 * first queries family credit and then either submits or opens a dialog that leads to a credit
 * screen.
 */
package com.zaltaren.mobile.ui.community.property;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CreditBean;
import com.zaltaren.mobile.bean.PayListBean;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.credit.CreditActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.member.UndeterminedMemberActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 缴费账单
 */

public class PayBillActivity extends BaseActivity {


    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.pay_recyclerv)
    RecyclerView payRecyclerv;
    @InjectView(R.id.paybill_bt)
    Button paybillBt;
    @InjectView(R.id.paybill_all_iv)
    ImageView paybillAllIv;
    @InjectView(R.id.number_all_tv)
    TextView numberAllTv;
    @InjectView(R.id.pay_all)
    LinearLayout payAll;
    @InjectView(R.id.clear_all)
    RelativeLayout clearAll;
    @InjectView(R.id.pay_user_number)
    TextView payUserNumber;
    @InjectView(R.id.pay_user_add)
    TextView payUserAdd;
    /**
     * Last parsed bill reply; initView, the click handlers and the adapter all read it, so none of
     * them may run before a fetch has succeeded.
     */
    private PayListBean payListBean;

    private Dialog progressDialog;
    private QuickAdapter quickAdapter;
    /**
     * Bill list taken from the reply, with entries whose id is empty removed before initView runs.
     */
    private List<PayListBean.ResultBean.BillInfoListBean> billInfoList;
    /**
     * Selection by list position: an absent key means the row was never touched, true means
     * selected and false means cleared. Only unpaid rows get entries, through row clicks or
     * checkAll.
     */
    HashMap<Integer, Boolean> selectedBox = new HashMap<Integer, Boolean>();
    /**
     * Number of unpaid bills counted by getNotPay; it is compared with isSelected to decide
     * whether the select-all icon shows as checked.
     */
    private int notPay = 0;
    /**
     * Count of selected unpaid bills; row clicks move it by one, and checkAll sets it to notPay or
     * 0.
     */
    private int isSelected = 0;
    /**
     * True while the select-all icon shows as checked; the icon's click handler inverts it after
     * calling checkAll.
     */
    private boolean flagAll = false;
    /**
     * Apply time from a credit reply with verify status "03"; the dialog passes it to
     * AplyCreditFailedActivity as "time".
     */
    private String applyTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_paybill);
        ButterKnife.inject(this);
        initData();
    }

    /**
     * 初始化数据，请求网络
     */
    private void initData() {
        getPayBill();
    }

    private void getPayBill() {
        // With no network the request is skipped entirely, so no view is filled and the list stays
        // empty.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (!networkAvailable) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog stays up until onFail or onSuccess dismisses it.
        show();
        // Session id stored at login; an empty string is sent when none is stored.
        String credit = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("sessionId", credit);
        stringStringHashMap.put("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        // The request carries the current year, so that year's bills are fetched.
        OkhttpUtilHelper.post("https://app1.billing.example/api/app/getBillInfo.ajax", stringStringHashMap, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(PayBillActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                String string = response.toString();
                // The reply is parsed twice: first into ApiResponse only to read the code and
                // message, then, for code 10000, into the full PayListBean structure.
                ApiResponse apiResponse = gson.fromJson(string, ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    payListBean = gson.fromJson(string, PayListBean.class);
                    billInfoList = payListBean.getResult().getBillInfoList();
                    // Entries with an empty id are removed through the iterator, because removing
                    // from a list inside a for-each loop raises ConcurrentModificationException.
                    for (Iterator<PayListBean.ResultBean.BillInfoListBean> it = billInfoList.iterator(); it.hasNext(); ) {
                        if (it.next().getId().isEmpty()) {
                            it.remove();
                        }
                    }
                    initView();
                } else if (9999 == apiResponse.getCode()) {
                    // Code 9999 clears the stored preferences and opens LoginActivity with the
                    // extra "star" set to 8; any other code only shows the server's message.
                    SharedPreferenceUtils.removePreference(PayBillActivity.this);
                    Intent intent = new Intent(PayBillActivity.this, LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(PayBillActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });

    }

    @Override
    protected void initView() {
        titleText.setText("缴费账单");
        int paidClear = payListBean.getResult().getPaidClear();
        if (paidClear == 1) {
            payAll.setVisibility(View.GONE);
            clearAll.setVisibility(View.VISIBLE);
        } else if (paidClear == 0) {
            payAll.setVisibility(View.VISIBLE);
            clearAll.setVisibility(View.GONE);
        }
        // getNotPay adds to notPay without resetting it first, so the count matches the list only
        // when it runs once per screen.
        getNotPay();
        payUserNumber.setText(payListBean.getResult().getOwnerNo());
        payUserAdd.setText(payListBean.getResult().getAddress());
        payRecyclerv.setLayoutManager(new LinearLayoutManager(this));
        quickAdapter = new QuickAdapter(payListBean.getResult().getBillInfoList());
        // Row clicks reach this listener only from the pay_iv image, which convert registers as a
        // child click. Every click first clears the select-all icon and flagAll. Only unpaid rows
        // change selection, but the total is recomputed in every case.
        quickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                paybillAllIv.setImageResource(R.drawable.pay_yuan);
                flagAll = false;
                String payStatus = payListBean.getResult().getBillInfoList().get(position).getPayStatus();
                if (payStatus.equals("未支付")) {

                    // Each branch toggles the row. The stored value, or false when there is none,
                    // is inverted and written back, and isSelected moves by one to match. Example:
                    // a first click on row 3 stores true and raises isSelected from 0 to 1, and a
                    // second click stores false and lowers it back to 0.
                    if (selectedBox.size() != 0) {
                        Boolean isSelected1 = selectedBox.get(position);
                        if (isSelected1 == null) {
                            ((ImageView) view).setImageResource(R.drawable.pay_yuan2);
                            isSelected++;
                            checkSelected();
                            isSelected1 = false;
                        } else {
                            if (isSelected1) {
                                ((ImageView) view).setImageResource(R.drawable.pay_yuan);
                                isSelected--;

                                checkSelected();
                            } else {
                                ((ImageView) view).setImageResource(R.drawable.pay_yuan2);
                                isSelected++;

                                checkSelected();
                            }
                        }
                        selectedBox.put(position, !isSelected1);

                    } else {
                        // With an empty map the row cannot yet be selected, so this path always
                        // selects it.
                        Boolean isSelected1 = false;

                        if (isSelected1) {
                            ((ImageView) view).setImageResource(R.drawable.pay_yuan);
                            isSelected--;

                            checkSelected();
                        } else {
                            ((ImageView) view).setImageResource(R.drawable.pay_yuan2);
                            isSelected++;

                            checkSelected();
                        }
                        selectedBox.put(position, !isSelected1);
                    }

                }
                moneyChange();
            }


        });
        payRecyclerv.setAdapter(quickAdapter);

        //添加分割线
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        SimpleDividerItemDecoration decoration = new SimpleDividerItemDecoration(this, drawable, 10);
        payRecyclerv.addItemDecoration(decoration);
    }

    /**
     * Counts bills whose status equals the unpaid text; every other status counts as paid, here
     * and in the adapter.
     */
    public void getNotPay() {
        for (int i = 0; i < billInfoList.size(); i++) {
            String payStatus = billInfoList.get(i).getPayStatus();
            if (payStatus.equals("未支付")) {
                notPay++;
            }
        }
    }

    /**
     * Marks select-all as checked once every unpaid bill is selected. For example, with notPay at
     * 3 the third selection sets the icon and flagAll.
     */
    public void checkSelected() {

        if (isSelected == notPay) {
            paybillAllIv.setImageResource(R.drawable.pay_yuan2);
            flagAll = true;
        } else if (notPay == isSelected - 1) {
            paybillAllIv.setImageResource(R.drawable.pay_yuan);
            flagAll = false;
        }

    }

    /**
     * Shared handler for the back button, the select-all icon and the confirm button, told apart
     * by view id.
     */
    @OnClick({R.id.btn_back, R.id.paybill_all_iv, R.id.paybill_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                     // Back opens MainActivity instead of just closing this screen, the same as
                     // onKeyDown.
                     startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.paybill_all_iv:
                // Select-all toggles between checking and clearing every unpaid bill. checkAll
                // receives the new state first, and flagAll is then stored to match.
                if (flagAll) {
                    paybillAllIv.setImageResource(R.drawable.pay_yuan);

                    checkAll(!flagAll);
                } else {
                    paybillAllIv.setImageResource(R.drawable.pay_yuan2);

                    checkAll(!flagAll);
                }
                flagAll = !flagAll;
                break;
            case R.id.paybill_bt:
                // Confirm does not submit directly: hasCredit calls submitList only for the verify
                // statuses that allow payment.
                hasCredit();
                break;
        }
    }

    /**
     * Builds a comma-separated list of the ids of the selected bills, in list order. For example,
     * selected positions 0 and 2 with ids A and B give "A,B" and a count of 2. With nothing
     * selected it only shows a prompt. Otherwise it opens EnsurePayActivity with the whole result,
     * the count as "yue", the displayed total text as "money" and the ids.
     */
    private void submitList() {

        int p = 0;
        String ids = "";
        for (int j = 0; j < payListBean.getResult().getBillInfoList().size(); j++) {
            if (selectedBox.get(j) != null) {
                boolean selected1 = selectedBox.get(j);
                if (selected1) {
                    p++;
                    if (p > 1) {
                        ids += "," + payListBean.getResult().getBillInfoList().get(j).getId();
                    } else {
                        ids += payListBean.getResult().getBillInfoList().get(j).getId();
                    }
                }
            }
        }

        if (p == 0) {
            toast("请选择需要提交的订单");
        } else {
            Intent intent = new Intent(this, EnsurePayActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("payList",payListBean.getResult());
            intent.putExtras(bundle);
            intent.putExtra("yue","" + p);
            intent.putExtra("money", numberAllTv.getText().toString());
            intent.putExtra("ids", ids);
            startActivity(intent);
        }


    }

    /**
     * Writes the given state for every unpaid position and leaves paid rows without entries. It
     * then sets isSelected to notPay or 0, so later row clicks count from the matching base, and
     * finally redraws the total and every row.
     */
    private void checkAll(boolean isSelected) {
        for (int j = 0; j < payListBean.getResult().getBillInfoList().size(); j++) {
            String payStatus = payListBean.getResult().getBillInfoList().get(j).getPayStatus();
            if (payStatus.equals("未支付")) {
                selectedBox.put(j, isSelected);
            }

        }
        this.isSelected = isSelected ? notPay : 0;
        moneyChange();
        quickAdapter.notifyDataSetChanged();
    }

    private void moneyChange() {
        // Sums getDuePayment over the selected positions with BigDecimal, so amounts add without
        // binary rounding. The total is shown with grouping and two decimals; for example,
        // selected amounts of 1200.5 and 30 show as "1,230.50".
        BigDecimal bigDecimal = new BigDecimal(0.00);
        for (int j = 0; j < payListBean.getResult().getBillInfoList().size(); j++) {
            if (selectedBox.get(j) != null) {
                boolean selected1 = selectedBox.get(j);
                if (selected1) {
                    bigDecimal = bigDecimal.add(payListBean.getResult().getBillInfoList().get(j).getDuePayment());
                }
            }
        }
        DecimalFormat df = new DecimalFormat(",##0.00");
        String format = df.format(bigDecimal);
        numberAllTv.setText(format);
    }

    /**
     * Creates a new LoadingDialog only when none is on screen; otherwise it shows the current one
     * again, so repeated calls do not stack dialogs.
     */
    @Override
    public void show() {
        if (!isShowing()) {
            progressDialog = new LoadingDialog(this, "加载中...");
        }
        progressDialog.show();
    }

    @Override
    public boolean isShowing() {
        // Also forgets a dialog that has already closed, so the next show builds a fresh one.
        if (progressDialog == null) {
            return false;
        }
        if (progressDialog.isShowing()) {
            return true;
        }
        progressDialog = null;
        return false;
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Queries the server's family-credit state and routes the confirm action by role and verify
     * status. Role "1" submits on "02", shows dialog 0 on "01" and dialog 1 on "03". Any other
     * role shows dialog 2 on "05" and submits on "06". Code 10001 shows dialog 3, and any other
     * code or status does nothing.
     */
    private void hasCredit() {
        OkHttpParams okHttpParams = new OkHttpParams();
        String s = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        okHttpParams.put("sessionId",s);
        OkHttpUtils.get("https://app1.billing.example/api/familycredit/isFamilyCredit.ajax", okHttpParams, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(json, ApiResponse.class);
                if (apiResponse.getCode() == 10000) {
                    CreditBean isCreditState = gson.fromJson(json, CreditBean.class);
                    if (isCreditState.result.creditRole.equals("1")) {
                        //业主
                        if (isCreditState.result.verifyStatus.equals("02")) {
                            submitList();
                        }
                        else if (isCreditState.result.verifyStatus.equals("01")) {
                            showDailog(0);
                        }
                        //申请失败
                        else if (isCreditState.result.verifyStatus.equals("03")) {
                            applyTime = isCreditState.result.getApplyTime();
                            showDailog(1);
                        }
                    } else {
                      //家庭成员
                        if (isCreditState.result.verifyStatus.equals("05")) {
                                 showDailog(2);
                        }
                        if (isCreditState.result.verifyStatus.equals("06")) {
                          submitList();
                       }
                    }

                } else if (apiResponse.getCode() == 10001) {
                    showDailog(3);
                }
            }

            @Override
            public void failure() {
                Toast.makeText(PayBillActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * All four cases share the same message. The flag only picks the screen that the second button
     * opens: 0 CreditActivity, 1 AplyCreditFailedActivity with applyTime, 2
     * UndeterminedMemberActivity, 3 HouseApplyActivity. The first button only closes the dialog.
     */
    private void showDailog(final int flag) {
        CustomPayDialog.Builder builder = new CustomPayDialog.Builder(this);
        builder.setMessage("提示：请您先完成家庭授信");
        builder.setPositiveButton("放弃缴费", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("授信申请", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                if (flag == 0) {
                    startActivity(new Intent(PayBillActivity.this, CreditActivity.class));
                }else if(flag==1){
                    startActivity(new Intent(PayBillActivity.this, AplyCreditFailedActivity.class).putExtra("time", applyTime));
                }
                else if(flag==2){
                    startActivity(new Intent(PayBillActivity.this, UndeterminedMemberActivity.class));
                }else if(flag==3){
                    startActivity(new Intent(PayBillActivity.this, HouseApplyActivity.class));
                }
            }
        });
        builder.create().show();

    }
      @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, not a key repeat, opens MainActivity and consumes the event, so the
        // default back handling does not run; repeats and other keys go to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
             startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * Binds each bill row from its data and the shared selectedBox, and registers the pay_iv image
     * as a child click target handled in initView.
     */
    public class QuickAdapter extends BaseQuickAdapter<PayListBean.ResultBean.BillInfoListBean, BaseViewHolder> {
        public QuickAdapter(List<PayListBean.ResultBean.BillInfoListBean> data) {
            super(R.layout.list_pay, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayListBean.ResultBean.BillInfoListBean item) {
            // The row's position is the key used to look up selectedBox.
            int adapterPosition = helper.getPosition();

            String billId = item.getId();
            if (!billId.isEmpty()) {
                // Until anything is selected, and for rows never touched, the icon shows the
                // status: check_iv_selected for unpaid and pay_no for paid. A row with an entry
                // shows pay_yuan2 when selected and pay_yuan when cleared.
                if (selectedBox.size() != 0) {
                    Boolean isSelected = selectedBox.get(adapterPosition);
                    if (isSelected == null) {
                        // The period label, the status text and its color, the payment type and
                        // the amount with two decimals are bound the same way in every branch;
                        // only the icon differs.
                        helper.setText(R.id.pay_time, item.getYear() + "年" + item.getMonth() + "月")
                                .setText(R.id.pay_over, item.getPayStatus().equals("未支付")?"未支付":"已支付")
                                .setTextColor(R.id.pay_over, Color.parseColor(item.getPayStatus().equals("未支付") ? "#f39c12" : "#969696"))
                                .setText(R.id.pay_name, item.getPaymentType())
                                .setText(R.id.pay_money, new DecimalFormat(",##0.00").format(item.getDuePayment()) + "元")
                                .addOnClickListener(R.id.pay_iv)
                                .setImageResource(R.id.pay_iv, item.getPayStatus().equals("未支付") ? R.drawable.check_iv_selected : R.drawable.pay_no);

                    } else {
                        helper.setText(R.id.pay_time, item.getYear() + "年" + item.getMonth() + "月")
                                .setText(R.id.pay_over, item.getPayStatus().equals("未支付")?"未支付":"已支付")
                                .setTextColor(R.id.pay_over, Color.parseColor(item.getPayStatus().equals("未支付") ? "#f39c12" : "#969696"))
                                .setText(R.id.pay_name, item.getPaymentType())
                                .setText(R.id.pay_money, new DecimalFormat(",##0.00").format(item.getDuePayment()) + "元")
                                .addOnClickListener(R.id.pay_iv)
                                .setImageResource(R.id.pay_iv, isSelected ? R.drawable.pay_yuan2 : R.drawable.pay_yuan);
                    }
                } else {
                    helper.setText(R.id.pay_time, item.getYear() + "年" + item.getMonth() + "月")
                            .setText(R.id.pay_over, item.getPayStatus().equals("未支付")?"未支付":"已支付")
                            .setTextColor(R.id.pay_over, Color.parseColor(item.getPayStatus().equals("未支付") ? "#f39c12" : "#969696"))
                            .setText(R.id.pay_name, item.getPaymentType())
                            .setText(R.id.pay_money, new DecimalFormat(",##0.00").format(item.getDuePayment()) + "元")
                            .addOnClickListener(R.id.pay_iv)
                            .setImageResource(R.id.pay_iv, item.getPayStatus().equals("未支付") ? R.drawable.check_iv_selected : R.drawable.pay_no);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end events are paired in onResume and onPause, tagged with the class name
        // plus a fixed label.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(缴费账单)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(缴费账单)");
    }

    /**
     * 为RecyclerView 添加分割线
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Drawable painted as the divider; it defaults to line_divider when none is given.
         */
        private Drawable mDivider;
        private int mDividerHeight;//分割线高度

        public SimpleDividerItemDecoration(Context context, int dividerHeight) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
            mDividerHeight = dividerHeight;
        }

        // 自己设定drawable
        public SimpleDividerItemDecoration(Context context, Drawable drawable, int dividerHeight) {
            // A null drawable falls back to the same default as the two-argument constructor.
            if (drawable == null) {
                mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
            } else {
                mDivider = drawable;
            }
            // initView passes 10, so each gap is 10 pixels high.
            mDividerHeight = dividerHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves mDividerHeight pixels below each child and nothing on the other sides,
            // leaving the gap that onDrawOver paints into.
            outRect.set(0, 0, 0, mDividerHeight);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // For each attached child, paints the divider between the list's left and right
            // padding edges, starting just below the child's bottom margin and mDividerHeight
            // tall. Because it draws over the children, the line stays on top of item backgrounds.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + mDividerHeight;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
