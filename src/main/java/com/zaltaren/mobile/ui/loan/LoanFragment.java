/*
 * Shows three loan pages (pledge, non-pledge and company loans) in a ViewPager, with tab labels
 * and a sliding underline, and shares one filter drawer between the first two pages. The pages
 * open the drawer through openDrawerView. Each filter panel is a ViewStub that is inflated the
 * first time its position is shown, and its clicks come back to onClick. onClick records the
 * chosen positions per page in the locationXX1/locationXX2 fields and forwards filter values to
 * the active child fragment. Tab clicks and page changes both start the child's product load, and
 * switching to tab 0 or 1 repaints the panels from that page's saved positions.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseFragment;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.DeadLineGridViewAdapter;
import com.zaltaren.mobile.adapter.OrganizationGridViewAdapter;
import com.zaltaren.mobile.adapter.ProfessionGridViewAdapter;
import com.zaltaren.mobile.bean.GetFilterDataResponse;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.DrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LoanFragment extends BaseFragment implements View.OnClickListener {


    private ViewPager viewPager;
    private List<Fragment> fragmentLists;
    private TextView mTabPage1;
    private TextView mTabPage2;
    private TextView mTabPage3;
    private View tabline;
    /**
     * These references start as the instances created in initView.
     * MyViewPagerAdapter.instantiateItem replaces them with whatever fragment the FragmentManager
     * actually returns, so they track the attached pages.
     */
    private PledgeFragment pledgeFragment;     //质押
    private PledgeNoFragment noPledgeFragment;   //非质押
    private LoanCompanyFragment loanCompanyFragment;  //企业贷款
    private DrawerView mDrawerView;

    //筛选项
    private List<View> vbList = new ArrayList<>();
    /**
     * All panel views below stay null until their ViewStub is inflated in initViewStub. The
     * onClick cases that use them can only fire after that inflation.
     */
    private TextView mTvUnlimitedWay, mTvInstallment, mTvExpired, mTvAnyTime;
    private TextView mTvDefault, mTvAccordingRate;
    private GridView mGridView, mGridView2, mGridView3;
    private TextView mTvReset, mTvConfirm;
    /**
     * Starts at 100, outside the panel indices 0 to 2, to mean no filter header has been clicked
     * yet. openDrawerView replaces it with the clicked position.
     */
    private int lastClickPosition = 100;
    private DeadLineGridViewAdapter deadLineAdapter;
    private ProfessionGridViewAdapter professionAdapter;
    private OrganizationGridViewAdapter organizationAdapter;
    /**
     * Filled once in initViewStub case 0, in the order unlimited, installment, expired, anytime.
     * Index i therefore equals the flag 0 to 3 that each view passes to changeFiltrateCondition,
     * and resetFilter relies on that when it compares i with locationBX.
     */
    List<TextView> vb1_tvList = new ArrayList<>();

    //记录筛选页面选中项
    private int locationBX1,locationMR1,locationQX1,locationSF1,locationJG1,locationBX2,locationMR2,locationQX2,locationSF2,locationJG2;
    /**
     * Root of the inflated layout; every findViewById in this class goes through it.
     */
    private View view;

    //筛选条件
    private String professionId = "";
    /**
     * These four conditions are held once for the whole fragment, not per page. Reset sets all of
     * them to empty, and refreshData passes them unchanged to whichever page is current.
     */
    private String loanSendOrg = "";
    private String minDuration = "";
    private String maxDuration = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loan, container, false);
        // initView creates the child fragments that the dismiss listener registered in initFilter
        // later calls into.
        initView();
        initFilter();
        // The filter-data request is asynchronous. Its result replaces professionInfos and
        // companyTypeInfos, which are read only when the third panel is first inflated.
        getProfessionInfo();
        return view;
    }

    private void initFilter() {
        //初始化筛选栏
        mDrawerView = (DrawerView) view.findViewById(R.id.drawerview);
        // When the drawer closes, the last clicked header arrow is turned back and the page is
        // told to close its filter. Only pages 0 and 1 have filter headers, so page 2 is ignored.
        mDrawerView.setOnDissMissListener(new DrawerView.OnDissMissListener() {
            @Override
            public void onDisMiss() {
                if (getCurrentItem() == 1) {
                    noPledgeFragment.setArrowsTopOrBottom(lastClickPosition, false);
                    noPledgeFragment.closeFilter();
                } else if (getCurrentItem() == 0) {
                    pledgeFragment.setArrowsTopOrBottom(lastClickPosition, false);
                    pledgeFragment.closeFilter();
                }
            }
        });

        // Added to vbList in this order: repayment, sort, then the combined filter. A stub's index
        // is the position used by openDrawerView, showDrawerViewSelect and initViewStub.
        ViewStub stub1 = (ViewStub) view.findViewById(R.id.vb_bx);
        ViewStub stub2 = (ViewStub) view.findViewById(R.id.vb_mr);
        ViewStub stub3 = (ViewStub) view.findViewById(R.id.vb_sx);

        vbList.add(stub1);
        vbList.add(stub2);
        vbList.add(stub3);
    }

    private void initView() {

        //我的申请
        view.findViewById(R.id.tv_loan_my_apply).setOnClickListener(this);

        //初始化tab
        mTabPage1 = (TextView) view.findViewById(R.id.page_tab1);
        mTabPage2 = (TextView) view.findViewById(R.id.page_tab2);
        mTabPage3 = (TextView) view.findViewById(R.id.page_tab3);
        tabline = view.findViewById(R.id.page_tab_line);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTabPage1.setOnClickListener(this);
        mTabPage2.setOnClickListener(this);
        mTabPage3.setOnClickListener(this);

        //添加Fragment
        fragmentLists = new ArrayList<>();
        pledgeFragment = new PledgeFragment();
        noPledgeFragment = new PledgeNoFragment();
        loanCompanyFragment = new LoanCompanyFragment();
        // The add order fixes the page indices 0, 1 and 2 that getCurrentItem, the tab ids and the
        // page-change switch all rely on.
        fragmentLists.add(pledgeFragment);
        fragmentLists.add(noPledgeFragment);
        fragmentLists.add(loanCompanyFragment);

        //初始化viewpager
        initViewPager();
    }

    private void initViewPager() {
        // Example: a width of 1080 gives tabwidth 360 and lineWidth 270. The underline is then
        // shifted by (360 - 270) / 2 = 45 so it sits centered under the first tab.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;   //屏幕宽度
        final int tabwidth = widthPixels / 3;    //每个tab的宽度
        final int lineWidth = widthPixels / 4;   //tabline的宽度
        // Posted so it runs after tabline is attached. The cast requires tabline's parent to be a
        // LinearLayout.
        tabline.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabline.getLayoutParams();
                layoutParams.width = lineWidth;
                tabline.setLayoutParams(layoutParams);
                tabline.setX((tabwidth - lineWidth) / 2);
            }
        });
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener is registered after setCurrentItem(0), so that call fires no onPageSelected
        // for the first page.
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // With three pages, a limit of 2 keeps every page alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);
    }


    //网络调用获取职业筛选
    private List<GetFilterDataResponse.FilterData.ProfessionInfo> professionInfos = new ArrayList<>();
    /**
     * Both lists start empty. A successful response replaces them with new list objects rather
     * than filling them in place.
     */
    private List<GetFilterDataResponse.FilterData.CompanyTypeInfo> companyTypeInfos = new ArrayList<>();

    private void getProfessionInfo() {
        // On either branch the host must be a MainActivity, because mActivity is cast to it for
        // the toast.
        if(NetworkUtils.isNetworkAvailable(mActivity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sessionId", "");
            OkhttpUtilHelper.get("https://app1.loan-service.example/app_api/hundredsLoan/getFilterData.ajax", params, null, new ResponseCallBack() {
                @Override
                public Object parseResponse(Response response, int id) {
                    return null;
                }

                @Override
                public void onFail(Call call, Exception e, int id) {
                    ((MainActivity) mActivity).toast("网络连接失败");
                }

                @Override
                public void onSuccess(Object response, int id) {
                    Gson gson = new Gson();
                    // The response's toString() is parsed as JSON. Only result code 10000 updates
                    // the lists; a null parse or any other code leaves them as they were.
                    GetFilterDataResponse getFilterDataResponse = gson.fromJson(response.toString(), GetFilterDataResponse.class);
                    if (getFilterDataResponse != null && getFilterDataResponse.getCode() == 10000) {
                        professionInfos = getFilterDataResponse.getResult().getProfessionInfoList();
                        companyTypeInfos = getFilterDataResponse.getResult().getCompanyTypeInfoList();
                    }
                }
            });
        }else {
            ((MainActivity) mActivity).toast("请检查网络连接");
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_loan_my_apply:
                //判断用户是否登录
                boolean myData = (Boolean) SharedPreferenceUtils.get(getActivity(), "isLogin", Boolean.valueOf(false));
                if (myData) {
                    //跳转到我的申请
                    startActivity(new Intent(getActivity(), ApplyForActivity.class));
                }else {
                    //跳转登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.page_tab1:
                // DrawerView.start() toggles the drawer, and here it closes a visible one. The
                // page switch then waits 350 ms for the close. The filter repaint and the product
                // load below run at once, not after the delay.
                if (mDrawerView.getVisibility() == View.VISIBLE) {
                    mDrawerView.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(0);
                        }
                    }, 350);
                } else {
                    viewPager.setCurrentItem(0);
                }
                // Repaints the filter panels with page 0's saved positions. onPageSelected also
                // loads products when the page actually changes, so tapping another page's tab
                // requests its products from both places.
                resetFilterConditionByFragment(0);
                pledgeFragment.getLoanProduct();
                break;
            case R.id.page_tab2:
                if (mDrawerView.getVisibility() == View.VISIBLE) {
                    mDrawerView.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(1);
                        }
                    }, 350);
                } else {
                    viewPager.setCurrentItem(1);
                }
                resetFilterConditionByFragment(1);
                noPledgeFragment.getNoPledgeProduct();
                break;
            // The company page keeps no saved filter positions, so this tab skips
            // resetFilterConditionByFragment.
            case R.id.page_tab3:

                if (mDrawerView.getVisibility() == View.VISIBLE) {
                    mDrawerView.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(2);
                        }
                    }, 350);
                } else {
                    viewPager.setCurrentItem(2);
                }
                loanCompanyFragment.getProducts();

                break;
            // Repayment options pass group 1 with flags 0 to 3, matching their index in
            // vb1_tvList.
            case R.id.tv_unlimited_repaymeny_way:
                changeFiltrateCondition(1, mTvUnlimitedWay, 0);
                break;
            case R.id.tv_installment_rapayment:
                changeFiltrateCondition(1, mTvInstallment, 1);
                break;
            case R.id.tv_expired_repayment:
                changeFiltrateCondition(1, mTvExpired, 2);
                break;
            case R.id.tv_repayment_anytime:
                changeFiltrateCondition(1, mTvAnyTime, 3);
                break;
            // Sort options pass group 2 with flags 4 and 5, the values resetFilter checks for
            // locationMR.
            case R.id.tv_default_sort:
                changeFiltrateCondition(2, mTvDefault, 4);
                break;
            case R.id.tv_according_rate:
                changeFiltrateCondition(2, mTvAccordingRate, 5);
                break;
            case R.id.tv_loan_reset:
                //重置成默认
                professionId = "";
                loanSendOrg = "";
                minDuration = "";
                maxDuration ="";

                Log.e("------------", "重置按钮");
                if (getCurrentItem()==0){
                    locationQX1=0;locationSF1=0;locationJG1=0;
                }else if (getCurrentItem()==1){
                    locationQX2=0;locationSF2=0;locationJG2=0;
                }
                deadLineAdapter.setSelection(0);
                professionAdapter.setSelection(0);
                organizationAdapter.setSelection(0);
                break;
            case R.id.tv_loan_confirm:
                //确定
                mDrawerView.start();
                refreshData();
                break;
        }
    }


    //reset,在fragment切换的时可以重置值
    private void resetFilterConditionByFragment(int index) {

        // Only pages 0 and 1 keep saved positions; any other index leaves the panels unchanged.
        if (index==0){
            resetFilter(locationBX1, locationMR1, locationQX1, locationSF1, locationJG1);
            Log.e("------------", "resetFilter:\nlocationBX1:" + locationBX1 + "\nlocationMR1:" + locationMR1 + "\nlocationQX1:" + locationQX1 + "\nlocationSF1:" + locationSF1 + "\nlocationJG1:" + locationJG1);
        }else if (index==1){
            resetFilter(locationBX2, locationMR2, locationQX2, locationSF2, locationJG2);
            Log.e("------------", "resetFilter2:\nlocationBX2:" + locationBX2 + "\nlocationMR2:" + locationMR2 + "\nlocationQX2:" + locationQX2 + "\nlocationSF2:" + locationSF2 + "\nlocationJG2:" + locationJG2);
        }
    }

    /**
     * Repaints each panel from one page's saved positions. For example, locationBX 2 highlights
     * mTvExpired and greys the other three repayment options.
     */
    private void resetFilter(int locationBX, int locationMR, int locationQX, int locationSF, int locationJG) {
        //还款
        for (int i = 0; i < vb1_tvList.size(); i++) {
            if (i == locationBX)
                vb1_tvList.get(i).setTextColor(getResources().getColor(R.color.main_line));
            else vb1_tvList.get(i).setTextColor(Color.parseColor("#404040"));
        }
        //默认/按费率
        if (locationMR == 4 || (locationMR==0 && mTvDefault!=null)) {
            mTvDefault.setTextColor(getResources().getColor(R.color.main_line));
            mTvAccordingRate.setTextColor(Color.parseColor("#404040"));
        } else if (locationMR == 5) {
            mTvDefault.setTextColor(Color.parseColor("#404040"));
            mTvAccordingRate.setTextColor(getResources().getColor(R.color.main_line));
        }
        //期限&&专业&&机构
        if (deadLineAdapter!=null &&professionAdapter!=null &&organizationAdapter!=null){
            deadLineAdapter.setSelection(locationQX);
            professionAdapter.setSelection(locationSF);
            organizationAdapter.setSelection(locationJG);
        }
    }

    private void refreshData() {
        // Conditions go only to pages 0 and 1; the company page has no refreshData call here.
        if (getCurrentItem()==0){
            pledgeFragment.refreshData(professionId, loanSendOrg, minDuration, maxDuration);
        }else if (getCurrentItem()==1){
            noPledgeFragment.refreshData(professionId, loanSendOrg, minDuration, maxDuration);
        }
    }



    //选择筛选条件，修改样式
    private void changeFiltrateCondition(int position, TextView textView, int flag) {
        // Group 1 is the repayment panel and any other value is the sort panel. The flag is stored
        // for the page that is current at click time.
        if (position == 1) {
            for (int i = 0; i < vb1_tvList.size(); i++) {
                if (vb1_tvList.get(i) == textView)
                    vb1_tvList.get(i).setTextColor(getResources().getColor(R.color.main_line));
                else vb1_tvList.get(i).setTextColor(Color.parseColor("#404040"));
            }
            if (getCurrentItem()==0){
                locationBX1 = flag;
            }else if (getCurrentItem()==1){
                locationBX2 = flag;
            }

        } else {
            if (textView == mTvDefault) {
                mTvDefault.setTextColor(getResources().getColor(R.color.main_line));
                mTvAccordingRate.setTextColor(Color.parseColor("#404040"));
            } else {
                mTvAccordingRate.setTextColor(getResources().getColor(R.color.main_line));
                mTvDefault.setTextColor(Color.parseColor("#404040"));
            }
            if (getCurrentItem()==0){
                locationMR1 = flag;
            }else if (getCurrentItem()==1){
                locationMR2 = flag;
            }

        }
        //筛选完成之后就收起筛选，并且重新刷新列表数据
        closeDrawerView();
        if (getCurrentItem()==1){
            noPledgeFragment.changeFilterCondition(flag, textView.getText());
        }else if (getCurrentItem()==0){
            pledgeFragment.changeFilterCondition(flag, textView.getText());
        }
    }


    /*-----------------------------------*/
    /*--------操作drawerview代码块---------*/
    /*-----------------------------------*/
    //返回是否可见
    public boolean getDrawerViewState() {
        // Only VISIBLE counts as open; INVISIBLE and GONE both report closed.
        if (mDrawerView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    //drawerview可见时将其收起
    public void closeDrawerView() {
        // start() toggles the drawer. It is called only when the drawer is visible, so this method
        // can close it but never open it.
        if (mDrawerView.getVisibility() == View.VISIBLE) {
            mDrawerView.start();
        }
    }

    public void setDefaultFragment() {
        // viewPager is assigned in onCreateView, so a call before the view exists returns without
        // doing anything.
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(0);
    }

    //drawerview结合fragment操作
    public void openDrawerView(int position) {
        // There are three cases. If the drawer is hidden, it opens and the header arrow turns up.
        // If it is visible and the same header is clicked, it closes and the arrow turns down. If
        // it is visible and a different header is clicked, it stays open, the two arrows swap and
        // the new position is remembered.
        if (mDrawerView.getVisibility() != View.VISIBLE) {  //筛选页面不可见
            mDrawerView.start();
            lastClickPosition = position;
            if (getCurrentItem() == 1) {
                noPledgeFragment.setArrowsTopOrBottom(position, true);
            } else if (getCurrentItem() == 0) {
                pledgeFragment.setArrowsTopOrBottom(position, true);
            }
        } else {  //筛选页面可见
            if (lastClickPosition == position) {  //同一个位置的点击,直接关闭筛选页面
                mDrawerView.start();
                if (getCurrentItem() == 1) {
                    noPledgeFragment.setArrowsTopOrBottom(position, false);
                } else if (getCurrentItem() == 0) {
                    pledgeFragment.setArrowsTopOrBottom(position, false);
                }
            } else {         //不同的位置点击，筛选页面立马改变位置,箭头方向改变
                if (getCurrentItem() == 1) {
                    noPledgeFragment.setArrowsTopOrBottom(position, true);
                    noPledgeFragment.setArrowsTopOrBottom(lastClickPosition, false);
                } else if (getCurrentItem() == 0) {
                    pledgeFragment.setArrowsTopOrBottom(position, true);
                    pledgeFragment.setArrowsTopOrBottom(lastClickPosition, false);
                }
                lastClickPosition = position;
            }

        }
        // Runs in every case, including the closing one, so the panel for position is swapped in
        // even while the drawer closes.
        showDrawerViewSelect(position);
    }

    //当前所在的子页面
    private int getCurrentItem() {
        // Returns 3 for any index other than 0 to 2. No branch elsewhere tests for 3, so callers
        // handle it like page 2.
        if (viewPager.getCurrentItem() == 0) {
            return 0;
        } else if (viewPager.getCurrentItem() == 1) {
            return 1;
        } else if (viewPager.getCurrentItem() == 2) {
            return 2;
        }
        return 3;
    }

    //显示筛选条件
    private void showDrawerViewSelect(int position) {
        //先隐藏掉所有已加载的布局
        for (View vb : vbList) {
            // Entries still of class ViewStub are left alone. Once a position is inflated, vbList
            // holds the real view, which is the one hidden here.
            if (vb.getVisibility() != View.GONE && !vb.getClass().getName().equals(ViewStub.class.getName())) {
                vb.setVisibility(View.GONE);
            }
        }
        //点击哪个文本就显示哪个布局
        View vb = vbList.get(position);
        // On first display the stub is inflated and replaced in vbList, so later calls skip this
        // branch. initViewStub reads vbList.get(position), so it must run after the set.
        if (vb.getClass().getName().equals(ViewStub.class.getName())) {
            View inflate = ((ViewStub) vb).inflate();
            vbList.set(position, inflate);
            initViewStub(position);
        }
        vb.setVisibility(View.VISIBLE);
    }

    //ViewStub中view的初始化
    private void initViewStub(int position) {
        // Binds every control to this fragment, so their clicks arrive in onClick. Each case runs
        // once per position, because the stub is replaced after its first inflation.
        switch (position) {

            case 0:    //是否有还款方式
                View vb_bx = vbList.get(0);
                mTvUnlimitedWay = (TextView) vb_bx.findViewById(R.id.tv_unlimited_repaymeny_way);
                mTvInstallment = (TextView) vb_bx.findViewById(R.id.tv_installment_rapayment);
                mTvExpired = (TextView) vb_bx.findViewById(R.id.tv_expired_repayment);
                mTvAnyTime = (TextView) vb_bx.findViewById(R.id.tv_repayment_anytime);
                mTvUnlimitedWay.setOnClickListener(this);
                mTvInstallment.setOnClickListener(this);
                mTvExpired.setOnClickListener(this);
                mTvAnyTime.setOnClickListener(this);

                //将四个TextView保存到列表中
                vb1_tvList.add(mTvUnlimitedWay);
                vb1_tvList.add(mTvInstallment);
                vb1_tvList.add(mTvExpired);
                vb1_tvList.add(mTvAnyTime);
                break;

            case 1:    //默认/按费率排序
                View vb_mr = vbList.get(1);
                mTvDefault = (TextView) vb_mr.findViewById(R.id.tv_default_sort);
                mTvAccordingRate = (TextView) vb_mr.findViewById(R.id.tv_according_rate);

                mTvDefault.setOnClickListener(this);
                mTvAccordingRate.setOnClickListener(this);
                break;

            case 2:    //期限/专业/机构/重置/确定
                View vb_sx = vbList.get(2);
                mGridView = (GridView) vb_sx.findViewById(R.id.gridview_loan_deadline);
                mGridView2 = (GridView) vb_sx.findViewById(R.id.gridview_loan_profession);
                mGridView3 = (GridView) vb_sx.findViewById(R.id.gridview_loan_organization_type);
                mTvReset = (TextView) vb_sx.findViewById(R.id.tv_loan_reset);
                mTvConfirm = (TextView) vb_sx.findViewById(R.id.tv_loan_confirm);

                mTvReset.setOnClickListener(this);
                mTvConfirm.setOnClickListener(this);

                // The profession and organization grids take whatever lists getProfessionInfo has
                // stored at the moment this panel is first inflated.
                initGridView1();
                initGridView2();
                initGridView3();
                break;
        }
    }

    private void initGridView1() {
        // A click highlights the item, stores its min and max period as the shared condition and
        // records the position for the current page. For example, item 2 tapped on page 1 sets
        // locationQX2 to 2.
        deadLineAdapter = new DeadLineGridViewAdapter(getActivity());
        deadLineAdapter.setOnTextViewClickListener(new DeadLineGridViewAdapter.onTextViewClickListener() {
            @Override
            public void onTextViewClick(int position, String min, String max) {
                deadLineAdapter.setSelection(position);
                minDuration = min;
                maxDuration = max;
                if (getCurrentItem() == 0) {
                    locationQX1 = position;
                } else if (getCurrentItem() == 1) {
                    locationQX2 = position;
                }
            }
        });
        mGridView.setAdapter(deadLineAdapter);
    }

    private void initGridView2() {
        // A click stores the chosen profession id in the shared field and the position in
        // locationSF1 or locationSF2 for the current page.
        professionAdapter = new ProfessionGridViewAdapter(getActivity(), professionInfos);
        professionAdapter.setOnTextViewClickListener(new ProfessionGridViewAdapter.onTextViewClickListener() {
            @Override
            public void onTextViewClick(int position, String professionId) {
                professionAdapter.setSelection(position);
                LoanFragment.this.professionId = professionId;
                if (getCurrentItem() == 0) {
                    locationSF1 = position;
                } else if (getCurrentItem() == 1) {
                    locationSF2 = position;
                }
            }
        });
        mGridView2.setAdapter(professionAdapter);
    }

    private void initGridView3() {
        // A click stores the chosen organization value in the shared field and the position in
        // locationJG1 or locationJG2 for the current page.
        organizationAdapter = new OrganizationGridViewAdapter(getActivity(), companyTypeInfos);
        organizationAdapter.setOnTextViewClickListener(new OrganizationGridViewAdapter.onTextViewClickListener() {
            @Override
            public void onTextViewClick(int position, String loanSendOrg) {
                organizationAdapter.setSelection(position);
                LoanFragment.this.loanSendOrg = loanSendOrg;
                if (getCurrentItem() == 0) {
                    locationJG1 = position;
                } else if (getCurrentItem() == 1) {
                    locationJG2 = position;
                }
            }
        });
        mGridView3.setAdapter(organizationAdapter);
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabline.getLayoutParams();
            // The margin follows the drag at one third of the screen width per page. For example,
            // at width 1080, position 0 and offset 0.5 give 180. This adds to the centering offset
            // set by setX in initViewPager.
            layoutParams.leftMargin = (int) ((position + positionOffset) * getResources().getDisplayMetrics().widthPixels / 3.0F);
            tabline.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the selected tab in the primary color, greys the other two, then asks
            // that page to load its products.
            switch (position) {
                case 0:
                    mTabPage1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    mTabPage2.setTextColor(Color.parseColor("#444444"));
                    mTabPage3.setTextColor(Color.parseColor("#444444"));

                    pledgeFragment.getLoanProduct();
                    break;
                case 1:
                    mTabPage1.setTextColor(Color.parseColor("#444444"));
                    mTabPage2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    mTabPage3.setTextColor(Color.parseColor("#444444"));

                    noPledgeFragment.getNoPledgeProduct();
                    break;
                case 2:
                    mTabPage1.setTextColor(Color.parseColor("#444444"));
                    mTabPage2.setTextColor(Color.parseColor("#444444"));
                    mTabPage3.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                    loanCompanyFragment.getProducts();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment already held by the FragmentManager if
            // there is one, otherwise it calls getItem. Reassigning the fields keeps them pointing
            // at the attached instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PledgeFragment) {
                pledgeFragment = (PledgeFragment) item;
            } else if (item instanceof PledgeNoFragment) {
                noPledgeFragment = (PledgeNoFragment) item;
            } else if (item instanceof LoanCompanyFragment) {
                loanCompanyFragment = (LoanCompanyFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager has no fragment for this position yet.
            return fragmentLists.get(position);
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause under the same name, the activity's
        // local class name plus a fixed suffix.
        MobclickAgent.onPageStart(mActivity,mActivity.getLocalClassName()+"(贷款列表)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mActivity,mActivity.getLocalClassName()+"(贷款列表)");
    }
}
