/*
 * Walks the user through choosing an address step by step: district, then road (or a community
 * found through VillageQueryActivity), then house number, then floor and room. The district list
 * and each of the three later lists are fetched from the server and shown in a bottom wheel popup.
 * Boolean flags record which steps are done; they gate the next step and the submit button, and a
 * new pick upstream clears the steps below it. Submitting posts the road, house number and room
 * with the host's account type and opens PayBillActivity on success. A single progress dialog is
 * shared by every request through show and dismiss.
 */
package com.zaltaren.mobile.ui.community.property;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.LuBean;
import com.zaltaren.mobile.bean.Region;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * submitUser casts getActivity() to PropertyPayActivity, so this fragment must be hosted by that
 * activity.
 */
public class LocationFragment extends Fragment {
    //路名
	@InjectView(R.id.location_tv1)
    TextView locationTv1;
    //门牌号码
	@InjectView(R.id.location_tv2)
    TextView locationTv2;
    //室号
	@InjectView(R.id.location_tv3)
    TextView locationTv3;
    /**
     * Submit button; initView and every upstream reset make it unclickable with the light
     * background, and only a room pick makes it clickable.
     */
    @InjectView(R.id.location_bt)
    Button locationBt;
    @InjectView(R.id.location_iv1)
    ImageView locationIv1;
    @InjectView(R.id.location_iv2)
    ImageView locationIv2;
    @InjectView(R.id.location_iv3)
    ImageView locationIv3;
    /**
     * Shows the picked district as province, city and district, e.g. "上海  上海市 <district>".
     */
    @InjectView(R.id.location_tv0)
    TextView locationTv0;
    @InjectView(R.id.lu_location_rl)
    RelativeLayout luLocationRl;
    @InjectView(R.id.men_location_rl)
    RelativeLayout menLocationRl;
    @InjectView(R.id.shi_location_rl)
    RelativeLayout shiLocationRl;
    @InjectView(R.id.qu_location_rl)
    RelativeLayout quLocationRl;
    /**
     * Shows the community name returned from VillageQueryActivity, or "请选择" after a district pick.
     */
    @InjectView(R.id.location_tv9)
    TextView locationTv9;
    /**
     * Row that opens the community search; it needs a district first.
     */
    @InjectView(R.id.qu_location_r9)
    RelativeLayout quLocationR9;
    /**
     * Loading dialog shared by all requests; isShowing sets it back to null once the dialog is no
     * longer showing.
     */
    private Dialog progressDialog;
    /**
     * One list reused for road, house number and room options; each fetch clears and refills it
     * before the popup opens.
     */
    private  ArrayList<String>mList=new ArrayList<>();
    /**
     * District picked in the district popup; it is sent as districtName in the lookups and passed
     * to VillageQueryActivity. It stays null until a district is picked.
     */
    private String district;
    /**
     * District names from the last district fetch, in server order.
     */
    private List<String> regionList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be injected before initView, which reads locationBt.
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The submit button starts disabled with the light background until a room is picked.
        locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
        locationBt.setClickable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields so they no longer point at the destroyed view.
        ButterKnife.reset(this);
    }
    /**
     * Step flags: item0 district, item9 community via search, item1 road, item2 house number,
     * item3 room. Each upstream pick sets its own flag and clears the downstream ones.
     */
    private boolean item0=false;
    private boolean item9=false;
    private boolean item1=false;
    private boolean item2=false;
    private boolean item3=false;
    /**
     * Checks the step flags for the clicked row and either starts that step's fetch or popup, or
     * shows a toast naming the missing earlier step.
     */
    @OnClick({R.id.location_bt, R.id.lu_location_rl,R.id.men_location_rl,R.id.shi_location_rl,R.id.qu_location_rl,R.id.qu_location_r9})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location_bt:
                // Submitting needs district, road, house number and room; item9 is not required,
                // so a road picked directly is enough.
                if(item0&&item1&&item2&&item3){
                    showSubmitDialog();
                }else if(item0&&item9&&item1&&item2&&item3){
                    showSubmitDialog();
                }else {
                    Toast.makeText(getActivity(),"请先填写完信息", Toast.LENGTH_LONG).show();
                }

                break;
            // Road names are fetched per district, so a district must be picked first.
            case R.id.lu_location_rl:
                if(item0){
                     getLuMessage();
                }else {
                    Toast.makeText(getActivity(),"请先选择市区", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.men_location_rl:
                // item1 is set either by picking a road or by a community result, and both supply
                // the road the house-number lookup sends.
                if(item1){
                    getMenMessage();
                }else {
                    Toast.makeText(getActivity(),"请先选择小区或路名", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.shi_location_rl:
                // The room lookup sends both road and house number. The toast names the house
                // number when only that is missing, and otherwise the road.
                if(item1&&item2){
                    getShiMessage();
                }else if(item1){
                    Toast.makeText(getActivity(),"请先选择门牌号码", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getActivity(),"请先选择小区或路名", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.qu_location_rl:
                // The district picker has no precondition and always refetches the list.
                getQunMessage();

                break;
            case R.id.qu_location_r9:
                if(item0){
                    Intent intent=new Intent(getActivity(), VillageQueryActivity.class);
                    intent.putExtra("district",district);
                    // The result comes back through onActivityResult, which checks only the result
                    // code.
                    startActivityForResult(intent,200);
                }else {
                    Toast.makeText(getActivity(),"请先选择市区", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 300 changes the form; any other code leaves every field and flag as it
        // was.
        switch (resultCode){
            case 300:
                // A community result fills community, road and house number at once and marks
                // those steps done, leaving only the room to pick.
                locationTv9.setText(data.getStringExtra("communityName"));
                locationTv1.setText(data.getStringExtra("road"));
                locationTv2.setText(data.getStringExtra("houseNum"));
                locationTv3.setText("请选择");
                item9=true;
                item1=true;
                item2=true;
                locationTv9.setTextColor(Color.parseColor("#000000"));
                // Road and house number are greyed and their rows made unclickable below, so those
                // two values stay as the community supplied them until a new district is picked.
                locationTv1.setTextColor(Color.parseColor("#969696"));
                locationTv2.setTextColor(Color.parseColor("#969696"));
                locationTv3.setTextColor(Color.parseColor("#000000"));
                luLocationRl.setClickable(false);
                menLocationRl.setClickable(false);
                // The submit button is disabled again until a room is picked for this address.
                locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                locationBt.setClickable(false);
                break;
        }
    }


    /**
     * Fetches the district list for the fixed city and opens a three-column wheel with it. Code
     * 10000 fills regionList and shows the popup. Code 9999 clears stored preferences and opens
     * LoginActivity. Any other code shows the server message.
     */
    private void getQunMessage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
       show();
        // The session id is read from preferences, with an empty string when none is stored.
        String sessionId = (String) SharedPreferenceUtils.get(getActivity(), "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("city", "上海市");
        OkhttpUtilHelper.get("https://app1.service.example/api/community/info/district.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // If the fragment has no activity when the reply arrives, the callback returns
                // before any UI work, and the loading dialog is not dismissed here.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                dismiss();
                Gson gson = new Gson();
                // The body is parsed twice: first as ApiResponse to read the code, then as the
                // typed bean only when the code is 10000.
                ApiResponse restMsg = gson.fromJson(response.toString(), ApiResponse.class);
                Log.e("111111111",response.toString());
                if (10000 == restMsg.getCode()) {
                   Region region=gson.fromJson(response.toString(),Region.class);
                    getQunMessage(region);
                    // The cast holds because regionList is always created as an ArrayList.
                    showPopQun((ArrayList<String>) regionList,"所在地区",locationTv0,quLocationRl);
                } else if (9999 == restMsg.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), restMsg.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Rebuilds regionList from the district of each result entry in order; clearing it first stops
     * repeated opens from adding duplicates.
     */
    private void getQunMessage(Region region) {
        regionList.clear();
        for (int i=0;i<region.getResult().size();i++){
            regionList.add(region.getResult().get(i).getDistrict());
        }
    }

    /**
     * Room lookup (type 3). It sends the road as roadName and the house number as name, both read
     * back from the text views, plus the city and district.
     */
    private void getShiMessage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(getContext(), "sessionId", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("type", "3");
        // Values come from the displayed text, so the picked or community-supplied road and house
        // number are whatever the views currently show.
        params.put("roadName", locationTv1.getText().toString().trim());
        params.put("name", locationTv2.getText().toString().trim());
        params.put("city", "上海市");
        params.put("districtName",district);
        OkhttpUtilHelper.get("https://app1.service.example/api/owner/oneStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                dismiss();
                Gson gson = new Gson();
                ApiResponse restMsg = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == restMsg.getCode()) {
                    LuBean luBean=gson.fromJson(response.toString(),LuBean.class);
                    List<LuBean.ResultBean>list=luBean.getResult();
                    getShiList(list);
                    showPop(mList,"选择楼层室号",locationTv3,shiLocationRl);
                } else if (9999 == restMsg.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), restMsg.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills mList with each entry's floor and room number, replacing the previous options.
     */
    private void getShiList(List<LuBean.ResultBean> luBean) {
            mList.clear();
            for (int i = 0; i < luBean.size(); i++) {
                mList.add(luBean.get(i).getFloorRoomNum());
            }
    }

    /**
     * House-number lookup (type 2). Here the road text is sent as name, together with the city and
     * district.
     */
    private void getMenMessage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(getContext(), "sessionId", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("type", "2");
        params.put("name", locationTv1.getText().toString().trim());
        params.put("city", "上海市");
        params.put("districtName",district);
        OkhttpUtilHelper.get("https://app1.service.example/api/owner/oneStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                dismiss();
                Gson gson = new Gson();
                ApiResponse restMsg = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == restMsg.getCode()) {
                    LuBean luBean=gson.fromJson(response.toString(),LuBean.class);
                    List<LuBean.ResultBean>list=luBean.getResult();
                    getMenList(list);
                    showPop(mList,"选择门牌号码",locationTv2,menLocationRl);
                } else if (9999 == restMsg.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), restMsg.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Fills mList with each entry's house number, replacing the previous options.
     */
    private void getMenList(List<LuBean.ResultBean> luBean) {
        mList.clear();
        for (int i = 0; i < luBean.size(); i++) {
            mList.add(luBean.get(i).getHouseNum());
        }
    }

    /**
     * Road lookup (type 1). It needs only the city and the picked district.
     */
    public void getLuMessage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(getContext(), "sessionId", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("type", "1");
        params.put("city", "上海市");
        params.put("districtName",district);
        OkhttpUtilHelper.get("https://app1.service.example/api/owner/oneStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                dismiss();
               Gson gson = new Gson();
                ApiResponse restMsg = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == restMsg.getCode()) {
                   LuBean luBean=gson.fromJson(response.toString(),LuBean.class);
                    List<LuBean.ResultBean>list=luBean.getResult();
                    getList(list);
                    showPop(mList,"选择路名",locationTv1,luLocationRl);
                } else if (9999 == restMsg.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), restMsg.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills mList with each entry's road name, replacing the previous options.
     */
    private void getList(List<LuBean.ResultBean> luBean) {
        mList.clear();
            for (int i = 0; i < luBean.size(); i++) {
                mList.add(luBean.get(i).getRoadName());
            }

        }
    /**
     * Shows a one-column wheel over list, or only a toast when the list is empty. A pick writes
     * the chosen text into tv and then resets the steps below the row given by rl. For example,
     * picking a road sets item1, clears item2 and item3, sets house and room back to "请选择" and
     * disables submit.
     */
    private void showPop(final ArrayList<String>list, String string, final TextView tv, final RelativeLayout rl) {

        if(list.size()==0){
            Toast.makeText(getContext(),"没有数据",Toast.LENGTH_LONG).show();
        }else {
           PopUtil.alertBottomWheelOption(getActivity(), list,string,new PopUtil.OnWheelViewClick() {
                @Override
                public void onClick(View view,int i) {
                    tv.setText(list.get(i));
                    tv.setTextColor(Color.parseColor("#000000"));
                    // The row layout passed in, not tv, decides which step the pick completes.
                    switch (rl.getId()){
                        case R.id.lu_location_rl:
                            item1=true;
                            item2=false;
                            item3=false;
                            locationTv2.setText("请选择");
                            locationTv3.setText("请选择");
                            // The house-number prompt turns black as the next step to pick, while
                            // the room prompt stays grey.
                            locationTv2.setTextColor(Color.parseColor("#000000"));
                            locationTv3.setTextColor(Color.parseColor("#969696"));
                            locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                            locationBt.setClickable(false);
                            break;
                        case R.id.men_location_rl:
                            item2=true;
                            item3=false;
                            locationTv3.setText("请选择");
                            // After a house number, the room prompt turns black as the next step.
                            locationTv3.setTextColor(Color.parseColor("#000000"));
                            locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                            locationBt.setClickable(false);
                            break;
                        case R.id.shi_location_rl:
                            // The room pick is the only step that enables the submit button and
                            // switches it to the darker background.
                            item3=true;
                            locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue_drak));
                            locationBt.setClickable(true);
                            break;
                        case R.id.qu_location_rl:
                            district=list.get(i);
                            item0=true;
                            item9=false;
                            item1=false;
                            item2=false;
                            item3=false;
                            locationTv1.setText("请选择");
                            locationTv9.setText("请选择");
                            locationTv2.setText("请选择");
                            locationTv3.setText("请选择");
                            locationTv1.setTextColor(Color.parseColor("#000000"));
                            locationTv9.setTextColor(Color.parseColor("#000000"));
                            locationTv2.setTextColor(Color.parseColor("#969696"));
                            locationTv3.setTextColor(Color.parseColor("#969696"));
                            luLocationRl.setClickable(true);
                            menLocationRl.setClickable(true);
                            locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                            locationBt.setClickable(false);

                            break;
                    }
                }

                @Override
                public void onClickLinkage(View view, int index1, int index2) {
                }
            });
        }


    }
    /**
     * Shows the district wheel as a province, city and district linkage with a single fixed
     * province and city. A pick stores the district, sets item0, clears every later flag and text,
     * and makes the road and house rows clickable again, undoing a community result's lock.
     */
    private void showPopQun(final ArrayList<String>list, String string, final TextView tv, RelativeLayout layout) {
        // The first two columns have exactly one entry each, so only the third column (the
        // districts) varies.
        final ArrayList<String> provinces = new ArrayList<>();
        final ArrayList<String> cities = new ArrayList<>();
        provinces.add("上海");
        cities.add("上海市");
        if(list.size()==0){
            Toast.makeText(getContext(),"没有数据",Toast.LENGTH_LONG).show();
        }else {
            PopUtil.alertBottomWheelOption(getActivity(), provinces, cities, list,string,new PopUtil.OnWheelViewClick() {
                @Override
                public void onClick(View view,int i) {
                    // The district row shows province and city before the district, e.g. "上海  上海市
                    // <district>".
                    tv.setText("上海"+"  "+"上海市"+" "+list.get(i));
                    tv.setTextColor(Color.parseColor("#000000"));
                    district=list.get(i);
                    item0=true;
                    item9=false;
                    item1=false;
                    item2=false;
                    item3=false;
                    locationTv1.setText("请选择");
                    locationTv9.setText("请选择");
                    locationTv2.setText("请选择");
                    locationTv3.setText("请选择");
                    locationTv1.setTextColor(Color.parseColor("#000000"));
                    locationTv9.setTextColor(Color.parseColor("#000000"));
                    locationTv2.setTextColor(Color.parseColor("#969696"));
                    locationTv3.setTextColor(Color.parseColor("#969696"));
                    luLocationRl.setClickable(true);
                    menLocationRl.setClickable(true);
                    locationBt.setBackground(getResources().getDrawable(R.drawable.sel_circle_bt_blue));
                    locationBt.setClickable(false);
                }

                @Override
                public void onClickLinkage(View view, int index1, int index2) {
                }
            });
        }


    }
    //填写信息之后的对话框
    private void showSubmitDialog() {
        // Confirmation before submitting. The positive button ("返回") only closes the dialog, and
        // only the negative button ("继续提交") calls submitUser.
        CustomPayDialog.Builder builder = new CustomPayDialog.Builder(getActivity());
        builder.setMessage("亲,填写完成就可以缴费啦~");
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("继续提交",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitUser();
                    }
                });
        builder.create().show();
    }

    /**
     * Posts the road, house number and room text, along with flag 1 and the host's account type.
     * The district and community are not sent. On 10000 it opens PayBillActivity and finishes the
     * host. On 9999 it clears stored preferences, opens LoginActivity and finishes the host.
     * Otherwise it shows the server message.
     */
    private void submitUser() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
       show();
        // This log call and the params below cast the host to PropertyPayActivity, so any other
        // host fails here before the request is sent.
        Log.d("592134334",((PropertyPayActivity)getActivity()).getOwnerAccountType());
        String sessionId = (String) SharedPreferenceUtils.get(getContext(), "sessionId", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("flag", "1");
        params.put("roadName", locationTv1.getText().toString().trim());
        params.put("houseNum", locationTv2.getText().toString().trim());
        params.put("floorRoomNum", locationTv3.getText().toString().trim());
        params.put("ownerAccountType",((PropertyPayActivity)getActivity()).getOwnerAccountType());
        OkhttpUtilHelper.post("https://app1.service.example/api/owner/towStep.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                dismiss();
                // Only the code and message are needed here, so no typed bean is parsed.
                ApiResponse restMsg = new Gson().fromJson(response.toString(), ApiResponse.class);
                if (10000 == restMsg.getCode()) {
                  startActivity(new Intent(getActivity(),PayBillActivity.class));
                    getActivity().finish();
                } else if (9999 == restMsg.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), restMsg.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Reuses the dialog that is already showing; otherwise it creates a new LoadingDialog. With
     * two requests in flight, both share one dialog, and the first reply to dismiss closes it for
     * both.
     */
    public void show() {
        if (!isShowing()) {
            progressDialog = new LoadingDialog(getActivity(), "加载中...");
        }
        progressDialog.show();
    }

    /**
     * Besides answering, it drops a dialog that exists but is no longer showing, so the next show
     * builds a fresh one.
     */
    public boolean isShowing() {
        if (progressDialog == null) {
            return false;
        } else {
            if (progressDialog.isShowing()) {
                return true;
            } else {
                progressDialog = null;
                return false;
            }
        }

    }

    /**
     * Does nothing when no dialog is showing, so a late or repeated reply is harmless here.
     */
    public void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking start and end calls use the same label in onResume and onPause, so each
        // visible period is bracketed.
        MobclickAgent.onPageStart(getContext(),"PropertyPayActivity(添加缴费账户（地址查询）)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(),"PropertyPayActivity(添加缴费账户（地址查询）)");
    }
}
