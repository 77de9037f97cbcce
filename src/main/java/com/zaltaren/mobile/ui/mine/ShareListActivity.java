/*
 * Lists the users the current user has invited. onCreate binds the views and calls getData, which
 * posts the stored ids to request one page of invitees. getData parses the response into
 * ShareFriendsList and then either hands it to MyFriendsAdapter or shows the empty-state text
 * instead. MyFriendsAdapter reads its rows only from the customer entities of the first result
 * element. Each row shows a rank number, a masked phone and the registration time.
 */
package com.zaltaren.mobile.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CustomerEntities;
import com.zaltaren.mobile.bean.ShareFriendsList;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ShareListActivity extends BaseActivity {


	private ListView listView;
	private LinearLayout lin_title;
	private TextView tv_none;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharelist);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lin_title = (LinearLayout) findViewById(R.id.lin_title);
		tv_none = (TextView) findViewById(R.id.tv_none);
		listView = (ListView) findViewById(R.id.listview);
		getData();
	}

	public void getData(){

		//请求接口
		HashMap<String, String> hashMap = new HashMap<>();
		// The stored customerId is sent under the userId key.
		hashMap.put("userId", (String)SharedPreferenceUtils.get(this,"customerId",""));
		hashMap.put("sessionId", (String)SharedPreferenceUtils.get(this,"sessionId",""));
		// One page of at most 100 invitees is requested, and no further pages are fetched.
		hashMap.put("currentPage", "1");
		hashMap.put("pageSize", "100");
		OkhttpUtilHelper.post("https://app1.lender.example/kyd_api/api/kyd/inviteFriendController/getMyInviteUsers.html",hashMap, null, new ResponseCallBack() {
			@Override
			public Object parseResponse(Response response, int id) {
				return null;
			}

			@Override
			public void onSuccess(Object o, int id) {

				Log.e("--------------", "o.toString(邀友名单：)"+o.toString());

				try {
					Gson gson = new Gson();
					ShareFriendsList bean = gson.fromJson(o.toString(), ShareFriendsList.class);
					// The code is compared as text, so it matches "10000" whatever numeric type
					// getCode returns.
					String code = bean.getCode() + "";
					if(("10000").equals(code)){
						// An empty result list hides the list and shows tv_none. A non-empty one
						// hides tv_none and installs a new adapter.
						if(bean.getResult().size()>0){
							tv_none.setVisibility(View.GONE);
							listView.setAdapter(new MyFriendsAdapter(bean));
						}else {
							listView.setVisibility(View.GONE);
							tv_none.setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(ShareListActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ShareListActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail(Call call, Exception e, int id) {
				Toast.makeText(ShareListActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
			}

		});
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, getLocalClassName() + "(邀请名单)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(邀请名单)");
    }

    private class MyFriendsAdapter extends BaseAdapter {

		private ShareFriendsList friendsList;

		private MyFriendsAdapter(ShareFriendsList bean) {
			this.friendsList = bean;

		}

		@Override
		public int getCount() {
			// The row count comes from the first result element only, and any later elements in
			// result are ignored.
			return friendsList.getResult().get(0).getCustomerEntities().size();
		}

		@Override
		public Object getItem(int position) {
			return friendsList.getResult().get(0).getCustomerEntities().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// Each row is inflated once and its TextViews are cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(ShareListActivity.this).inflate(R.layout.listview_share2, null);
				//创建并管理ViewHolder
				viewHolder = new ViewHolder();
				viewHolder.text = (TextView) convertView.findViewById(R.id.text);
				viewHolder.name = (TextView) convertView.findViewById(R.id.username);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				//reuse
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String phone = friendsList.getResult().get(0).getCustomerEntities().get(position).getPhone();
			// Phones are shown as the first three digits, four asterisks and the last four digits,
			// so 13812345678 becomes 138****5678.
			if (phone != null) {
				viewHolder.name.setText(phone.subSequence(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length()));
			}
            // Row numbers are positions counted from 1.
            viewHolder.text.setText((position + 1) + "");
			viewHolder.time.setText(friendsList.getResult().get(0).getCustomerEntities().get(position).getRegistTime());

			return convertView;
		}

		/**
		 * Caches the three TextViews of one row layout so that getView can reuse them.
		 */
		class ViewHolder {
			private TextView name;
            private TextView text;
			private TextView time;
		}
	}
}
