/*
 * Shows the signed-in user's loan applications. onCreate sets the title, wires the back button and
 * attaches an empty adapter, then getData posts the stored sessionId and customerId. On code 10000
 * with at least one item the list is shown, the count line is filled and the adapter receives the
 * items; an empty result shows the empty view instead.
 */
package com.zaltaren.mobile.ui.loan;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.ApplyForAdapter;
import com.zaltaren.mobile.bean.XD_MyApplyforList;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的申请
 */

public class ApplyForActivity extends BaseActivity {

	private TextView count, empty;
	private ListView listview;
	private ApplyForAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyfor);
		((TextView) findViewById(R.id.title_text)).setText("我的申请");
		count = (TextView) findViewById(R.id.count);
		empty = (TextView) findViewById(R.id.empty);
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplyForActivity.this.finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ApplyForAdapter(this);
		listview.setAdapter(adapter);
		getData();
	}

	private void getData() {
		String url = "https://app1.lender.example/kyd_api/hundredsLoan/getCreditCompanyListByUser.ajax";
		HashMap<String, String> params = new HashMap<>();
		// Missing preferences fall back to empty strings, which are still sent as parameters.
		String sessionId = (String) SharedPreferenceUtils.get(ApplyForActivity.this, "sessionId", "");
		String customerId = (String) SharedPreferenceUtils.get(ApplyForActivity.this, "customerId", "");

		Log.e("----------------", "customerId:" + customerId);
		params.put("sessionId", sessionId);
		params.put("customerId", customerId);

		OkhttpUtilHelper.post(url, params, null, new ResponseCallBack() {
			@Override
			public Object parseResponse(Response response, int id) {
				return null;
			}

			@Override
			public void onFail(Call call, Exception e, int id) {
				Toast.makeText(ApplyForActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object o, int id) {
				Log.e("----------------", "o.toString(我的申请列表):" + o.toString());
				try {
					XD_MyApplyforList json = new Gson().fromJson(o.toString(), XD_MyApplyforList.class);
					// The code is turned into text before comparing with "10000"; any other code
					// leaves the views as they were.
					if ("10000".equals(json.getCode() + "")) {
						if (json.getResult().size() > 0) {
							empty.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							String num = json.getResult().size() + "";
							// The count sits inside a font tag and is rendered by Html.fromHtml,
							// so three items display the number 3 in #ac925f within the label
							// text.
							String small_text = "您申请了<font color='#ac925f'>" + num + "</font>个：";
							count.setText(Html.fromHtml(small_text));
							adapter.setDatas(json.getResult());
							adapter.notifyDataSetChanged();
						} else {
							listview.setVisibility(View.GONE);
							empty.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
}
