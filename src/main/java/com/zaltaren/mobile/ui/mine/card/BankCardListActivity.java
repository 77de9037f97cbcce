/*
 * Lists the user's bank card and opens its details when a row is tapped. onCreate reads the
 * Serializable "bankInfo" extra into info, and init then builds BankCardListViewAdapter from it
 * and shows an HTML-styled rule text. Any row click forwards info to BankCardDetailsActivity under
 * the same "bankInfo" key. onResume and onPause report page start and end to MobclickAgent.
 */
package com.zaltaren.mobile.ui.mine.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.BankCardListViewAdapter;
import com.zaltaren.mobile.bean.BankCardResponse;

public class BankCardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private BankCardResponse.BankCardInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_list);
        ((TextView) findViewById(R.id.title_text)).setText("银行卡管理");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before init, because init builds the adapter from this value.
        info = (BankCardResponse.BankCardInfo) getIntent().getSerializableExtra("bankInfo");
        init();
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.lv_bank_card);
        BankCardListViewAdapter adapter = new BankCardListViewAdapter(this, info);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        TextView tvRule = (TextView) findViewById(R.id.tv_bank_card_rule);
        tvRule.setTextSize(12);
        String sRule = "根据监管规定，资金需要遵循<font color='#484848'>同卡进出</font>的原则，目前仅支持添加<font color='#484848'>一张</font>银行卡";
        // Html.fromHtml turns the font tags into colored spans, so two phrases of the rule stand
        // out in a darker gray.
        tvRule.setText(Html.fromHtml(sRule));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BankCardDetailsActivity.class);
        intent.putExtra("bankInfo", info);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this,this.getLocalClassName()+"(银行卡管理)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,this.getLocalClassName()+"(银行卡管理)");
    }
}
