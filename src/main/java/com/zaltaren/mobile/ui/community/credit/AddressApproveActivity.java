/*
 * Guides the owner through choosing a Shanghai address in steps, then opens
 * OwnerCertificationActivity with the chosen owner number. A district comes from a server list
 * shown in a three-wheel picker. After that, either a community is picked in VillageQueryActivity,
 * whose result fills street and house number, or street and house number are picked from server
 * lists. The floor and room list is then loaded for whichever street and house number are shown.
 * The boolean flags decide which rows respond to taps, each choice resets the flags and labels of
 * the steps after it, and one shared addressList feeds every picker.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.LuBean;
import com.zaltaren.mobile.bean.Region;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.property.VillageQueryActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AddressApproveActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvRegion;
    private TextView tvPlot;
    private TextView tvStreet;
    private TextView tvHouseNumber;
    private TextView tvRoomNumber;
    private RelativeLayout llRegionSelect;
    private RelativeLayout llPlotSelect;
    private RelativeLayout llStreetSelect;
    private RelativeLayout llHouseNumberSelect;
    private RelativeLayout llRoomNumberSelect;
    private TextView tvNext;
    /**
     * Set once a district is chosen; lets the community row open VillageQueryActivity.
     */
    private boolean regionFlag = false;
    /**
     * Set with regionFlag when a district is chosen but cleared when a community comes back, so
     * the street row opens the road list only on the manual path.
     */
    private boolean isRegionFlags = false;
    /**
     * Set when VillageQueryActivity returns a community; it opens the room row on its own because
     * street and house number arrive with the community.
     */
    private boolean plotFlag = false;
    private boolean streetFlag = false;
    private boolean houseNumberFlag = false;
    /**
     * True only after a room is picked, which also sets ownerNo; the next button checks it.
     */
    private boolean commitFlag = false;
    /**
     * Reused by every picker and cleared and refilled before each list is shown; the casts to
     * ArrayList hold because it is created as one.
     */
    private List<String> addressList = new ArrayList<>();
    private String district;
    private String ownerNo;
    /**
     * Room query results, index-aligned with the room labels in addressList, so a pick at position
     * N gives results.get(N).getOwnerNo().
     */
    private List<LuBean.ResultBean> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_apporve);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("业主地址认证");
        tvRegion = (TextView) findViewById(R.id.tv_region);//所在地区
        tvPlot = (TextView) findViewById(R.id.tv_plot);//小区名称
        tvStreet = (TextView) findViewById(R.id.tv_street);//街道路名
        tvHouseNumber = (TextView) findViewById(R.id.tv_house_number);//门牌门号
        tvRoomNumber = (TextView) findViewById(R.id.tv_room_number);//业主楼层室号
        llRegionSelect = (RelativeLayout) findViewById(R.id.ll_region_select);
        llPlotSelect = (RelativeLayout) findViewById(R.id.ll_plot_select);
        llStreetSelect = (RelativeLayout) findViewById(R.id.ll_street_select);
        llHouseNumberSelect = (RelativeLayout) findViewById(R.id.ll_house_number_select);
        llRoomNumberSelect = (RelativeLayout) findViewById(R.id.ll_room_number_select);
        tvNext = (TextView) findViewById(R.id.tv_next);

        llRegionSelect.setOnClickListener(this);
        llPlotSelect.setOnClickListener(this);
        llStreetSelect.setOnClickListener(this);
        llHouseNumberSelect.setOnClickListener(this);
        llRoomNumberSelect.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_region_select: //所在地区
                selectRegion();
                break;
            case R.id.ll_plot_select: //小区名称
                // Request code 200 here; onActivityResult reacts to result code 300 and does not
                // check the request code.
                if (regionFlag) {
                    Intent intent = new Intent(this, VillageQueryActivity.class);
                    intent.putExtra("district", district);
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.ll_street_select: //街道路名
                if (isRegionFlags) {
                    getLuMessage();
                }
                break;
            case R.id.ll_house_number_select: //门牌门号
                if (streetFlag) {
                    getMenMessage();
                }
                break;
            case R.id.ll_room_number_select: //业主楼层室号
                // Either path can reach rooms: the community path through plotFlag, the manual
                // path through houseNumberFlag.
                if (plotFlag || houseNumberFlag) {
                    getShiMessage();
                }
                break;
            case R.id.tv_next: //下一步
                if (commitFlag) {
                    startActivity(new Intent(AddressApproveActivity.this, OwnerCertificationActivity.class).putExtra("ownerNo", ownerNo));
                } else {
                    toast("请将地址填写完整");
                }
                break;
        }
    }


    /**
     * Shows a single-wheel picker over list; position selects which row the pick fills: 2 street,
     * 3 house number, 4 room. An empty list shows a toast instead.
     */
    private void showPop(ArrayList<String> list, String title, int position) {
        if (list.size() == 0) {
            Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
        } else {

            PopUtil.alertBottomWheelOption(this, list, title, new PopUtil.OnWheelViewClick() {
                @Override
                public void onClick(View view, int postions) {
                    // A new street clears the house number and room, so the room row stays closed
                    // until a new house number is picked; the house number label turns dark as the
                    // next step and the room label turns grey.
                    if (position == 2) {//路
                        tvStreet.setText(list.get(postions));
                        streetFlag = true;
                        houseNumberFlag = false;
                        tvHouseNumber.setText("请选择");
                        tvRoomNumber.setText("请选择");
                        commitFlag = false;
                        tvStreet.setTextColor(Color.parseColor("#000000"));
                        tvHouseNumber.setTextColor(Color.parseColor("#000000"));
                        tvRoomNumber.setTextColor(Color.parseColor("#969696"));
                    } else if (position == 3) {//门
                        tvHouseNumber.setText(list.get(postions));
                        houseNumberFlag = true;
                        commitFlag = false;
                        tvRoomNumber.setText("请选择");
                        tvRoomNumber.setTextColor(Color.parseColor("#000000"));
                    } else if (position == 4) {
                        tvRoomNumber.setText(list.get(postions));
                        ownerNo = results.get(postions).getOwnerNo();
                        commitFlag = true;
                    }
                }

                @Override
                public void onClickLinkage(View view, int positions, int postions) {

                }
            });
        }
    }

    /**
     * Loads the district names for Shanghai and hands them to showPopQun; the loading indicator
     * from show() is dismissed in both callbacks.
     */
    private void selectRegion() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("city", "上海市");
        OkhttpUtilHelper.get("https://app1.credit-service.example/kyd_api/community/info/district.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse response1 = gson.fromJson(response.toString(), ApiResponse.class);
                Log.e("111111111", response.toString());
                // Code 10000 is the success code in every request here; any other code shows the
                // server message.
                if (10000 == response1.getCode()) {
                    // The same body is parsed twice: first as ApiResponse for code and msg, then
                    // as Region for the district list.
                    Region sites = gson.fromJson(response.toString(), Region.class);
                    addressList.clear();//清空
                    for (int i = 0; i < sites.getResult().size(); i++) {
                        addressList.add(sites.getResult().get(i).getDistrict());
                    }
                    showPopQun((ArrayList<String>) addressList, "所在地区");
                } else {
                    toast(response1.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


    /**
     * Query type 1 of the step endpoint returns the roads of the chosen district; each road name
     * becomes one wheel entry.
     */
    public void getLuMessage() { //获取道路
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("type", "1");
        params.put("city", "上海市");
        params.put("districtName", district);
        OkhttpUtilHelper.get("https://app1.credit-service.example/kyd_api/owner/oneStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse response1 = gson.fromJson(response.toString(), ApiResponse.class);
                Log.e("111111111", response.toString());
                if (10000 == response1.getCode()) {
                    LuBean luBean = gson.fromJson(response.toString(), LuBean.class);
                    addressList.clear();//清空
                    List<LuBean.ResultBean> result = luBean.getResult();
                    for (int i = 0; i < result.size(); i++) {
                        addressList.add(result.get(i).getRoadName());
                    }
                    showPop((ArrayList<String>) addressList, "街道路名", 2);
                } else {
                    toast(response1.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


    /**
     * Type 2 asks for house numbers on the street currently shown in tvStreet, so it relies on
     * that label holding a picked road.
     */
    private void getMenMessage() {//获取门牌
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("type", "2");
        params.put("name", tvStreet.getText().toString().trim());
        params.put("city", "上海市");
        params.put("districtName", district);
        OkhttpUtilHelper.get("https://app1.credit-service.example/kyd_api/owner/oneStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                Log.e("111111111", response.toString());
                ApiResponse response1 = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == response1.getCode()) {
                    LuBean luBean = gson.fromJson(response.toString(), LuBean.class);
                    addressList.clear();//清空
                    // This local list shadows the results field, so a house number query never
                    // replaces the room results read by showPop.
                    List<LuBean.ResultBean> results = luBean.getResult();
                    for (int i = 0; i < results.size(); i++) {
                        addressList.add(results.get(i).getHouseNum());
                    }
                    showPop((ArrayList<String>) addressList, "门牌号码", 3);
                } else {
                    toast(response1.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * Type 3 asks for rooms at the street and house number shown in the labels; on the community
     * path these are the values returned by VillageQueryActivity, on the manual path the picked
     * ones.
     */
    private void getShiMessage() { //获取楼层室号
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("type", "3");
        params.put("roadName", tvStreet.getText().toString().trim());
        params.put("name", tvHouseNumber.getText().toString().trim());
        params.put("city", "上海市");
        params.put("districtName", district);
        OkhttpUtilHelper.get("https://app1.credit-service.example/kyd_api/owner/oneStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse response1 = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == response1.getCode()) {
                    LuBean luBean = gson.fromJson(response.toString(), LuBean.class);
                    addressList.clear();//清空
                    // Stored in the field so a later pick at position 4 can read the owner number
                    // of the same entry.
                    results = luBean.getResult();
                    for (int i = 0; i < results.size(); i++) {
                        addressList.add(results.get(i).getFloorRoomNum());
                    }
                    showPop((ArrayList<String>) addressList, "楼层室号", 4);
                } else {
                    toast(response1.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


    /**
     * Shows a three-wheel picker whose first two wheels each hold one entry, Shanghai province and
     * city, so only the third wheel, the district, varies.
     */
    private void showPopQun(ArrayList<String> list, String title) {
        String city = "上海市";
        String province = "上海";
        final ArrayList<String> provinces = new ArrayList<>();
        final ArrayList<String> cities = new ArrayList<>();
        provinces.add(province);
        cities.add(city);
        if (list.size() == 0) {
            Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
        } else {
            PopUtil.alertBottomWheelOption(this, provinces, cities, list, title, new PopUtil.OnWheelViewClick() {
                @Override
                public void onClick(View view, int postions) {
                    // Choosing a district resets every later step; for example, after a room was
                    // picked, re-picking a district clears commitFlag, so the next button shows
                    // the incomplete-address toast until a new room is chosen.
                    district = list.get(postions);
                    // Joined with tabs, so 上海 and 上海市 plus the district give "上海\t上海市\t" followed
                    // by the district name.
                    tvRegion.setText(province + "\t" + city + "\t" + district);
                    regionFlag = true;
                    isRegionFlags = true;
                    plotFlag = false;
                    streetFlag = false;
                    houseNumberFlag = false;
                    commitFlag = false;
                    tvPlot.setText("请选择");
                    tvStreet.setText("请选择");
                    tvHouseNumber.setText("请选择");
                    tvRoomNumber.setText("请选择");
                    tvPlot.setTextColor(Color.parseColor("#000000"));
                    tvStreet.setTextColor(Color.parseColor("#000000"));
                    tvHouseNumber.setTextColor(Color.parseColor("#969696"));
                    tvRoomNumber.setTextColor(Color.parseColor("#969696"));
                }

                @Override
                public void onClickLinkage(View view, int positions, int postions) {

                }
            });
        }
    }

    /**
     * Result code 300 carries communityName, road and houseNum; they fill the labels, close the
     * manual street row and open the room row, with street and house number shown grey as fixed
     * values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 300) {
            tvPlot.setText(data.getStringExtra("communityName"));
            tvStreet.setText(data.getStringExtra("road"));
            tvHouseNumber.setText(data.getStringExtra("houseNum"));
            plotFlag = true;
            regionFlag = true;
            isRegionFlags = false;
            streetFlag = false;
            houseNumberFlag = false;
            commitFlag = false;
            tvRoomNumber.setText("请选择");
            tvStreet.setTextColor(Color.parseColor("#969696"));
            tvHouseNumber.setTextColor(Color.parseColor("#969696"));
            tvRoomNumber.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page start under the class name plus the page label; onPause records the
        // matching end.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(业主地址认证)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(业主地址认证)");
    }
}
