/*
 * Shows one bound bank card's details, read from the Serializable "bankInfo" extra that the card
 * list passes in. onCreate sets the title and the back button, then getIntentInfo fills in the
 * holder name, card number and reserve phone in masked form and hands the bank code to
 * setBankLogoAndName, which sets the logo and the bank name. tvBankName and ivBank are fields
 * because getIntentInfo looks them up but setBankLogoAndName writes to them. onResume and onPause
 * report the page's start and end to MobclickAgent.
 */
package com.zaltaren.mobile.ui.mine.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.BankCardResponse;
import com.zaltaren.mobile.utils.TextChangeUtil;

public class BankCardDetailsActivity extends BaseActivity {

    /**
     * Bound in getIntentInfo before setBankLogoAndName runs, so the switch there can write to
     * them.
     */
    private TextView tvBankName;
    private ImageView ivBank;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_details);
        ((TextView) findViewById(R.id.title_text)).setText("银行卡详情");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after setContentView, because it looks up views in that layout.
        getIntentInfo();
    }

    private void getIntentInfo() {
       // Null when the extra is absent; then no view is filled and each keeps its layout default.
       BankCardResponse.BankCardInfo bankInfo = (BankCardResponse.BankCardInfo) getIntent().getSerializableExtra("bankInfo");
        TextView tvUser = (TextView) findViewById(R.id.tv_bank_detail_username);
        TextView tvCardNum = (TextView) findViewById(R.id.tv_bank_detail_card_number);
        tvBankName = (TextView) findViewById(R.id.tv_bank_detail_bank_name);
        TextView tvMobile = (TextView) findViewById(R.id.tv_bank_detail_mobile);
        ivBank = (ImageView) findViewById(R.id.iv_bank_detail_bank);
        if (bankInfo != null) {
            tvUser.setText(getName(bankInfo.getBindingName()));
            tvCardNum.setText(TextChangeUtil.addSpecialText(bankInfo.getBindingCardNo()));
            // Keeps the first three and last four characters of the reserve phone, with four
            // asterisks between them, so "12345678901" becomes "123****8901".
            tvMobile.setText(bankInfo.getReservePhone().substring(0, 3) + "****" + bankInfo.getReservePhone().substring
                    (bankInfo.getReservePhone().length() - 4, bankInfo.getReservePhone().length()));
            String bankCode = bankInfo.getBankCode();
            // Called last, once ivBank and tvBankName have been bound above.
            setBankLogoAndName(bankCode);
        }
    }

    /**
     * Masks the holder name by its length: one character is shown as is, two become "*" plus the
     * last character ("AB" gives "*B"), and three become "**" plus the last. Longer names go to
     * TextChangeUtil.changeText with 0 and 2. Null or empty input is returned unchanged.
     */
    private String getName(String bindingName) {
        if (!TextUtils.isEmpty(bindingName)) {
            if (bindingName.length() == 1) {
                return bindingName;
            } else if (bindingName.length() == 2) {
                return "*" + bindingName.charAt(1);
            } else if (bindingName.length() == 3) {
                return "**" + bindingName.charAt(2);
            } else if (bindingName.length() > 3) {
                return TextChangeUtil.changeText(bindingName, 0, 2);
            }
        }
        return bindingName;
    }

    /**
     * Maps the four-digit bank code string to a logo drawable and a display name. A code not
     * listed here leaves both views as the layout set them.
     */
    private void setBankLogoAndName(String bankCode) {
        switch (bankCode) {
            case "0005":
                ivBank.setImageResource(R.drawable.ic_js_bank);
                tvBankName.setText("中国建设银行");
                break;
            case "0009":
                ivBank.setImageResource(R.drawable.ic_ms_bank);
                tvBankName.setText("中国民生银行");
                break;
            case "0003":
                ivBank.setImageResource(R.drawable.ic_ny_bank);
                tvBankName.setText("中国农业银行");
                break;
            case "0002":
                ivBank.setImageResource(R.drawable.ic_gs_bank);
                tvBankName.setText("中国工商银行");
                break;
            case "0004":
                ivBank.setImageResource(R.drawable.ic_zg_bank);
                tvBankName.setText("中国银行");
                break;
            case "0006":
                ivBank.setImageResource(R.drawable.ic_jt_bank);
                tvBankName.setText("交通银行");
                break;
            case "0007":
                ivBank.setImageResource(R.drawable.ic_zx_bank);
                tvBankName.setText("中信银行");
                break;
            case "0008":
                ivBank.setImageResource(R.drawable.ic_gd_bank);
                tvBankName.setText("中国光大银行");
                break;
            case "0010":
                ivBank.setImageResource(R.drawable.ic_gf_bank);
                tvBankName.setText("广发银行");
                break;
            case "0013":
                ivBank.setImageResource(R.drawable.ic_xy_bank);
                tvBankName.setText("兴业银行");
                break;
            case "0001":
                ivBank.setImageResource(R.drawable.ic_yz_bank);
                tvBankName.setText("中国邮政储蓄银行");
                break;
            case "0012":
                ivBank.setImageResource(R.drawable.ic_zs_bank);
                tvBankName.setText("招商银行");
                break;
            case "0015":
                ivBank.setImageResource(R.drawable.ic_pf_bank);
                tvBankName.setText("上海浦东发展银行");
                break;
            case "0014":
                ivBank.setImageResource(R.drawable.ic_pa_bank);
                tvBankName.setText("平安银行");
                break;
            case "0017":
                ivBank.setImageResource(R.drawable.ic_sh_bank);
                tvBankName.setText("上海银行");
                break;
        }
    }
    /**
     * Reports page start under the local class name plus a fixed label; onPause sends onPageEnd
     * with the same string so the two pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this,this.getLocalClassName()+"(银行卡详情)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,this.getLocalClassName()+"(银行卡详情)");
    }
}
