/*
 * Screen that collects a name, identity document, bank, account province and city, card number and
 * bank phone number, then posts them to the backend to bind a bank card. On creation it loads the
 * session and customer ids from shared preferences and queries the existing real-name record. Any
 * name, ID number or ID type the server returns is filled in and locked. The bank list and the
 * province/city tree are fetched the first time their rows are tapped, cached in index-aligned
 * lists, and shown in bottom wheel pickers whose choices store the codes that bandCard later
 * sends. The bind button submits only after isNull returns false.
 */
package com.zaltaren.mobile.ui.mine.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.BankCity;
import com.zaltaren.mobile.bean.BankCode;
import com.zaltaren.mobile.bean.CertificationQuery;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.LowerToCapitalUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.TextChangeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONObject;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One Gson instance shared by every response callback, parsing first into ApiResponse for the
     * status and then into the typed bean.
     */
    Gson gson = new Gson();
    private ImageView btn_back;
    private RelativeLayout rel_id, rel_bank, rel_city;
    private TextView tv_hint, bank_hint, matters, band;
    private EditText name;
    private EditText nub_id;
    private EditText nub_card;
    private EditText phone;
    private TextView id_type;
    private TextView bank, city;
    /**
     * Cached province/city response, null until the first successful getBankCity; after that the
     * city row reopens the picker from it without a new request.
     */
    private BankCity bankCity = null;
    /**
     * Bean lists and their _tv label lists are filled at the same indices, so one wheel position
     * selects both the shown name and its code.
     */
    private ArrayList<String> bankListOne_tv = new ArrayList<>();    //省份名称
    private ArrayList<ArrayList<String>> bankListTwo_tv = new ArrayList<>();    //各省的城市名称集合
    private ArrayList<String> bankName_tv = new ArrayList<>();    //银行名称
    private ArrayList<BankCity.Province> bankListOne = new ArrayList<>();            //省份数据
    private ArrayList<List<BankCity.City>> bankListTwo = new ArrayList<>();        //银行省市集合
    /**
     * Filled in step with bankName_tv, so position pos in the bank wheel reads its code from
     * data_bank.get(pos).
     */
    private ArrayList<BankCode> data_bank = new ArrayList<>();    //银行对应code和名称
    private ArrayList<String> IDType = new ArrayList<>();    //证件类型名称

    /**
     * Code sent as idType ("I", "W", "H" or "Z"), set by the type picker or by getRealName; empty
     * until one of them runs.
     */
    private String idType = "";    //选中的证件类型
    /**
     * provinceCode and cityCode are set only by the province/city wheel and sent with the bind
     * request.
     */
    private String provinceCode = ""; //选中的省份
    private String cityCode = ""; //选中的市
    private String bankCode = ""; //银行code

    /**
     * Both are read in onCreate before any request, and both are sent with the certification query
     * and the bind request.
     */
    String sessionId;
    String customerId;
    /**
     * Display labels whose order fixes the wheel positions and the label-to-code mapping used in
     * onClick and getRealName.
     */
    String[] IDType_arr = {"身份证", "台胞证", "回乡证"};
    /**
     * str_bank is the default bank hint; str_bank2 holds the hint picked for the chosen bank.
     */
    String str_bank = "", str_bank2 = "";
    /**
     * Raw ID number from the certification query; when non-empty it replaces the field text in
     * bandCard and serves as a fallback in validation.
     */
    private String idCardNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_add);
        ((TextView) findViewById(R.id.title_text)).setText("添加银行卡");

        // IDType copies the labels in array order so that wheel position 0, 1, 2 matches
        // IDType_arr[0], [1], [2].
        IDType.add(IDType_arr[0]);
        IDType.add(IDType_arr[1]);
        IDType.add(IDType_arr[2]);

        // The default "" is returned when no value is stored; these must be loaded before
        // getRealName, which sends them.
        sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        customerId = (String) SharedPreferenceUtils.get(this, "customerId", "");
        // init binds the views before getRealName starts, because its callback writes into name,
        // nub_id, id_type and rel_id.
        init();
        getRealName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the agent sees one start and one end per visible
        // period, labelled with the class name and screen title.
        MobclickAgent.onPageStart(BankCardAddActivity.this, getLocalClassName() + "(添加银行卡)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BankCardAddActivity.this, getLocalClassName() + "(添加银行卡)");
    }


    private void init() {
        ((TextView) findViewById(R.id.title_text)).setText("添加银行卡");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        band = (TextView) findViewById(R.id.band);
        band.setOnClickListener(this);
        rel_id = (RelativeLayout) findViewById(R.id.rel_id);
        rel_id.setOnClickListener(this);
        rel_bank = (RelativeLayout) findViewById(R.id.rel_bank);
        rel_bank.setOnClickListener(this);
        rel_city = (RelativeLayout) findViewById(R.id.rel_city);
        rel_city.setOnClickListener(this);
        name = (EditText) findViewById(R.id.name);
        nub_id = (EditText) findViewById(R.id.nub_id);
        // A transformation method changes only how the text is displayed; getText still returns
        // what was typed, and that is what validation and the request use.
        nub_id.setTransformationMethod(new LowerToCapitalUtil());
        nub_card = (EditText) findViewById(R.id.nub_card);
        phone = (EditText) findViewById(R.id.phone);

        id_type = (TextView) findViewById(R.id.id_type);
        bank = (TextView) findViewById(R.id.bank);
        city = (TextView) findViewById(R.id.city);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        bank_hint = (TextView) findViewById(R.id.bank_hint);
        matters = (TextView) findViewById(R.id.matters);

        // Kept in a field so addBankName can restore this default when a bank without its own hint
        // is chosen; Html.fromHtml renders the font colour span.
        str_bank = "<font color='#404040'>*提示：请确认填写信息与银行预留信息一致，</font>如信息一致但绑卡提示“银行卡验证信息及身份信息或手机号输入不正确”,请先开通银联在线支付，开通教程请查看官网帮助中心";
        bank_hint.setText(Html.fromHtml(str_bank));
        tv_hint.setText(Html.fromHtml("<font color='#404040'>实名认证后将无法更改。</font><br/>客户后期需要更换银行卡时，将仅支持此认证用户名下的银行卡。"));
        matters.setText(Html.fromHtml("注意事项<br/>1、根据监管规定，资金需要遵循<font color='#404040'>同卡进出</font>的原则；<br/>2、平台仅允许用户账号绑定<font color='#404040'>一张</font>银行卡；<br/>3、港澳台绑卡功能目前处于试运行阶段，使用台胞证或回乡证绑定时，只能通过绑定中信银行卡进行在线充值。<br/>"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rel_id:
                // Single-wheel picker: only onClick is used, storing the label and mapping it to
                // the code sent to the server.
                PopUtil.alertBottomWheelOption(this, IDType, "选择证件类型", new PopUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        id_type.setText(IDType.get(postion));
                        id_type.setTextColor(getResources().getColor(R.color.color_28));
                        if (IDType.get(postion).equals(IDType_arr[0])) {  //身份证
                            idType = "I";
                        } else if (IDType.get(postion).equals(IDType_arr[1])) {  //台胞证
                            idType = "W";
                        } else if (IDType.get(postion).equals(IDType_arr[2])) {  //回乡证（港澳通行证）
                            idType = "H";
                        } else {  //其他证件
                            idType = "Z";
                        }
                    }

                    @Override
                    public void onClickLinkage(View view, int pos, int po) {
                    }
                });

                break;
            case R.id.rel_bank:
                // A non-empty bankName_tv means the list is cached; otherwise getBankCode fetches
                // it and opens the picker itself on success.
                if (bankName_tv.size() > 0) {
                    addBankName();
                } else {
                    getBankCode();
                }
                break;
            case R.id.rel_city:
                // Same lazy pattern as the bank row, with bankCity as the cache.
                if (bankCity != null) {
                    addBankLock(bankCity.getResult());
                } else {
                    getBankCity();
                }
                break;
            case R.id.band:
                // isNull returns true after it has already shown a toast for the first failing
                // field, so nothing is sent.
                if (isNull()) {
                    return;
                }
                bandCard();
                break;
        }
    }

    /**
     * On code 10000 the body is parsed a second time as BankCity, cached and shown; other codes
     * toast the server message, and a network failure only logs, so bankCity stays null and the
     * next tap retries.
     */
    private void getBankCity() {
        HashMap<String, String> params = new HashMap<>();
        params.put("promotion", "0017");
        params.put("deviceType", "ANDROID");
        OkhttpUtilHelper.get("https://app1.example/kyd_api/bankcard/getProvinceCityAll.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                Log.e("=============", "省市区获取失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                Log.e("=============", "省市区：" + response.toString());
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                // Concatenating with "" turns whatever getCode returns into a string, e.g. an int
                // 10000 becomes "10000", before comparison.
                if ("10000".equals(apiResponse.getCode() + "")) {
                    bankCity = gson.fromJson(response.toString(), BankCity.class);
                    addBankLock(bankCity.getResult());
                } else {
                    toast(apiResponse.getMsg());
                }

            }

            @Override
            public Object parseResponse(okhttp3.Response response, int id) {
                return null;
            }
        });
    }

    private void bandCard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("customerId", customerId);
        params.put("idType", idType);
        // After prefill the ID field shows the value passed through TextChangeUtil.addSpecialText,
        // so the raw idCardNumber is sent instead; with no prefill the typed text is sent
        // untrimmed.
        if (TextUtils.isEmpty(idCardNumber)){
            params.put("idNo", nub_id.getText().toString());

        }else {
            params.put("idNo", idCardNumber);

        }
        params.put("cardNo", nub_card.getText().toString());
        params.put("bankMobile", phone.getText().toString());
        params.put("name", name.getText().toString());
        params.put("bankCode", bankCode);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("promotion", "0017");
        params.put("deviceType", "ANDROID");

        OkhttpUtilHelper.post("https://app1.example/kyd_api/bankcard/bindCard.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int id) {
                Log.e("=============", "绑卡：" + response.toString());

                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if ("10000".equals(apiResponse.getCode() + "")) {
                    // On success, registered receivers get the ACTION_UPDATA broadcast so they can
                    // refresh before this screen closes; every other code only toasts the message
                    // and stays open.
                    sendBroadcast(new Intent("ACTION_UPDATA"));
                    toast(apiResponse.getMsg());
                    finish();
                } else {
                    toast(apiResponse.getMsg());
                }

            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
            }

            @Override
            public Object parseResponse(okhttp3.Response response, int id) {
                return null;
            }
        });
    }

    /**
     * 大小列表展示 省份和城市
     */
    private void addBankLock(List<BankCity.ProvinceList> provinceLists) {
        // All four lists are cleared first, so reopening from cached data rebuilds them instead of
        // appending duplicates that would break index alignment.
        bankListOne_tv.clear();
        bankListTwo_tv.clear();
        bankListOne.clear();
        bankListTwo.clear();
        // Example: province i with cities [A, B] adds its bean and name at index i and the lists
        // [A, B] at bankListTwo index i; picking pos=i, po=1 shows the province name plus "  B"
        // and stores B's city code.
        for (int i = 0; i < provinceLists.size(); i++) {
            bankListOne.add(provinceLists.get(i));
            bankListOne_tv.add(provinceLists.get(i).getProvinceName());
            List<BankCity.City> bankList1_data = new ArrayList<>();
            ArrayList<String> bankList1_tv = new ArrayList<>();
            for (int kk = 0; kk < provinceLists.get(i).getCityList().size(); kk++) {
                bankList1_data.add(provinceLists.get(i).getCityList().get(kk));
                bankList1_tv.add(provinceLists.get(i).getCityList().get(kk).getCityName());
            }
            bankListTwo.add(bankList1_data);
            bankListTwo_tv.add(bankList1_tv);
        }

        // Two-level wheel: only onClickLinkage is used, and pos/po index the province and city
        // lists built above.
        PopUtil.alertBottomWheelOptions(this, bankListOne_tv, bankListTwo_tv, "选择开户省市", new PopUtil.OnWheelViewClick() {
            @Override
            public void onClickLinkage(View view, int pos, int po) {
                city.setText(bankListOne_tv.get(pos) + "  " + bankListTwo_tv.get(pos).get(po));
                city.setTextColor(getResources().getColor(R.color.color_28));

                provinceCode = bankListOne.get(pos).getProvinceCode();
                cityCode = bankListTwo.get(pos).get(po).getCityCode();
            }

            @Override
            public void onClick(View view, int pos) {
            }
        });
    }

    private void getBankCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("promotion", "0017");
        params.put("deviceType", "ANDROID");
        OkhttpUtilHelper.get("https://app1.example/kyd_api/bankcard/coreBankCode.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int id) {
                Log.e("=============", "获取银行对应code：" + response.toString());
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if ("10000".equals(apiResponse.getCode() + "")) {
                    try {
                        // result 为银行code到银行名称的映射
                        JSONObject object = new JSONObject(response.toString());
                        JSONObject result_json = new JSONObject(object.getString("result"));
                        Iterator it1 = result_json.keys();

                        bankName_tv.clear();
                        while (it1.hasNext()) {
                            String key = (String) it1.next();
                            BankCode bankCode = new BankCode();
                            bankCode.setBankCode(key);
                            bankCode.setBankName(result_json.getString(key));
                            data_bank.add(bankCode);
                            bankName_tv.add(result_json.getString(key));
                        }
                        addBankName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    toast(apiResponse.getMsg());
                }

            }

            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public Object parseResponse(okhttp3.Response response, int id) {
                return null;
            }
        });
    }

    private void getRealName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("customerId", customerId);
        params.put("promotion", "0017");
        params.put("deviceType", "ANDROID");

        OkhttpUtilHelper.post("https://app1.example/kyd_api/bankcard/certificationQuery.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int id) {
                // Runs once from onCreate; only code 10000 changes the screen, and any other code
                // or failure leaves every field editable.
                Log.e("=============", "证件' 姓名查询");
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if ("10000".equals(apiResponse.getCode() + "")) {
                    CertificationQuery mine = gson.fromJson(response.toString(), CertificationQuery.class);
                    // Each non-blank value from the server is shown and its input disabled, so the
                    // bound identity cannot be edited here.
                    if (!mine.getResult().getUserName().trim().equals("")) { //真实姓名
                            name.setText(mine.getResult().getUserName());
                            name.setEnabled(false);
                    }
                    if (!mine.getResult().getIdNo().trim().equals("")) { //身份证
                            idCardNumber = mine.getResult().getIdNo();
                            // The raw number stays in idCardNumber because the field shows the
                            // addSpecialText form instead of the number itself.
                            nub_id.setText(TextChangeUtil.addSpecialText(idCardNumber));
                            nub_id.setEnabled(false);
                    }
                    if (!mine.getResult().getIdType().trim().equals("")) { //证件类型
                        // The stored type is trimmed before use; replacing the label also moves
                        // id_type off its unselected text, so that check in isNull passes.
                        rel_id.setClickable(false);

                        idType = mine.getResult().getIdType().trim();
                        if (mine.getResult().getIdType().equals("I")) { //身份证
                            id_type.setText(IDType_arr[0]);
                        } else if (mine.getResult().getIdType().equals("W")) { //台胞证
                            id_type.setText(IDType_arr[1]);
                        } else if (mine.getResult().getIdType().equals("H")) { //港澳通行证
                            id_type.setText(IDType_arr[2]);
                        } else if (mine.getResult().getIdType().equals("Z")) { //其他证件
                            id_type.setText("其他证件");
                        }
                    }
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public Object parseResponse(okhttp3.Response response, int id) {
                return null;
            }
        });
    }

    private void addBankName() {
        PopUtil.alertBottomWheelOption(this, bankName_tv, "选择银行名称", new PopUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int pos) {
                // pos indexes both data_bank and bankName_tv, which getBankCode filled together.
                bankCode = data_bank.get(pos).getBankCode();
                bank.setText(data_bank.get(pos).getBankName());
                bank.setTextColor(getResources().getColor(R.color.color_28));
                // The hint is chosen by a substring of the bank name; any bank matching neither
                // branch gets the default str_bank text back.
                if (data_bank.get(pos).getBankName().contains("光大银行")) {
                    str_bank2 = "<font color='#F36300'>*提示：请确认已开通光大银行电子支付业务。</font>";
                } else if (data_bank.get(pos).getBankName().contains("建设银行")) {
                    str_bank2 = "<font color='#F36300'>*提示：请确认已开通并激活建行高级版网银业务。</font>";
                } else {
                    str_bank2 = str_bank;
                }
                bank_hint.setText(Html.fromHtml(str_bank2));
            }

            @Override
            public void onClickLinkage(View view, int pos, int po) {
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure, which toasts and returns true; false
     * means every check passed.
     */
    private boolean isNull() {
        if (name.getText().toString().trim().equals("")) {
            toast("真实姓名不为空");
            return true;
        }
        // Picker rows count as unset while their text still reads 请选择.
        if (id_type.getText().toString().trim().equals("请选择")) {
            toast("证件类型不为空");
            return true;
        }
        if (nub_id.getText().toString().trim().equals("")) {
            toast("证件号码不为空");
            return true;
        }
        if (bank.getText().toString().trim().equals("请选择")) {
            toast("银行名称不为空");
            return true;
        }

        if (city.getText().toString().trim().equals("请选择")) {
            toast("开户省市不为空");
            return true;
        }
        if (nub_card.getText().toString().trim().equals("")) {
            toast("银行卡号不为空");
            return true;
        }
        if (phone.getText().toString().trim().equals("")) {
            toast("预留手机号不为空");
            return true;
        }
        // For the first type the number passes if either the typed text or the stored idCardNumber
        // is accepted by isIDCardNO; for the other two it fails if either is longer than 20
        // characters, and an empty idCardNumber has length 0.
        if (id_type.getText().toString().equals(IDType_arr[0])) {
            if (!isIDCardNO(nub_id.getText().toString().trim())&& !isIDCardNO(idCardNumber)) {
                toast("请输入合法的身份证件号码");
                return true;
            }
        } else if (id_type.getText().toString().equals(IDType_arr[1])) {
            if (nub_id.getText().toString().trim().length() > 20 || idCardNumber.length() > 20) {
                toast("请输入合法的台胞证件号码");
                return true;
            }
        } else if (id_type.getText().toString().equals(IDType_arr[2])) {
            if (nub_id.getText().toString().trim().length() > 20 || idCardNumber.length() > 20) {
                toast("请输入合法的回乡证件号码");
                return true;
            }
        }

        // Trimmed card numbers need at least 16 characters (15 fails, 16 passes), and the trimmed
        // phone must be exactly 11.
        if (nub_card.getText().toString().trim().length() < 16) {
            toast("请输入大于十六位的银行卡号");
            return true;
        }
        if (phone.getText().toString().trim().length() != 11) {
            toast("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    // 简单检验身份证是否合法
    public boolean isIDCardNO(String id_no) {
        // Returns true if any one of the three patterns matches the whole string; a null argument
        // throws inside the try, and the catch leaves the result false.
        boolean success = false;
        try {
            // 18位身份证号
            Pattern p1 = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");
            // 15位身份证号
            Pattern p2 = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
            // 15或18位号码，末位可为字母
            Pattern p3 = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

            Matcher m1 = p1.matcher(id_no);
            Matcher m2 = p2.matcher(id_no);
            Matcher m3 = p3.matcher(id_no);
            if (m1.matches() || m2.matches() || m3.matches()) {
                success = true;
            }
        } catch (Exception e) {
        }
        return success;
    }
}
