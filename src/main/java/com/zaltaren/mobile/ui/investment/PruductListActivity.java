/*
 * Shows a paged, filterable list of investment products for one zone, picked by the intent's
 * "type" extra, and opens a product's details when a logged-in user taps it. Every load goes
 * through dataList. It turns the shared filter fields (page, status, time, money, orderBy, asc)
 * into query parameters and then either replaces or appends to datas. The four drop-down panels,
 * pull-to-refresh and load-more each set those fields first and then call dataList, so a field
 * must be set before the call that reads it. The VIP zone uses an endpoint keyed by the stored
 * user id, and it needs a stored sales number before details open.
 */
package com.zaltaren.mobile.ui.investment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.InvestmentAllAdapter;
import com.zaltaren.mobile.adapter.ScreenGridItemAdapter;
import com.zaltaren.mobile.adapter.ScreenItemAdapter;
import com.zaltaren.mobile.bean.ItouListResponse;
import com.zaltaren.mobile.bean.Loan_itou;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import zmt.creditcloud.com.refreshlayoutlib.SwipeRefreshLayouts;
import zmt.creditcloud.com.refreshlayoutlib.base.OnLoadMoreListener;
import zmt.creditcloud.com.refreshlayoutlib.base.OnRefreshListener;

/**
 * 产品列表
 */
public class PruductListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Empty-state text, made visible only when a successful load leaves datas empty.
     */
    private TextView tv_null;
    private DropDownMenu mDropDownMenu;
    private InvestmentAllAdapter adapter;
    private ScreenItemAdapter adapter01;
    private ScreenItemAdapter adapter02;
    private ScreenItemAdapter adapter03;
    private ScreenGridItemAdapter adapter_grid_01;
    private ScreenGridItemAdapter adapter_grid_02;
    private ListView listview;
    private GridView gridView01, gridView02;
    /**
     * Content view placed under the drop-down menu; addDownMenu detaches it from its layout parent
     * before handing it over.
     */
    private RelativeLayout addView;

    private String type = "";
    private String[] sort = {"综合排序", "收益率最高", "期限最长", "期限最短", "起投额最低", "起投额最高"};
    private String[] sort_time = {"不限期限", "90天以内", "90天~180天", "180天~360天", "360天~720天", "720天以上"};
    private String[] sort_money = {"不限金额", "5万元以下", "5万~10万元", "10万~30万元", "30万~100万元", "100万元以上"};
    private String[] sort_all = {"不限", "可投资产品"};
    /**
     * Labels for the second grid in the filter panel; onCreate replaces it with one label for each
     * of the three known types.
     */
    private String[] sort_type = new String[1];
    private SwipeRefreshLayouts mSwipeRefreshLayout;
    /**
     * 0 before any gesture, 1 after pull-to-refresh, 2 after load-more. It keeps the last gesture,
     * so the request callbacks know which indicator to stop.
     */
    private int swipeRefresh_State = 0; // 刷新状态

    /**
     * Every loaded product in list order; the adapter is fed this list, and item-click positions
     * index into it.
     */
    private List<Loan_itou> datas = new ArrayList<>();
    /**
     * Sent as "status"; confirm in the filter panel sets "SCHEDULED" for the first grid option and
     * "OPENED" for the second.
     */
    private String status = "SCHEDULED";
    /**
     * Investment term as "min,max" days; dataList splits on the comma, so the string must keep
     * exactly two parts.
     */
    private String time = "0,6000";
    /**
     * Start amount as "min,max", split the same way as time.
     */
    private String money = "0,2000000000";
    /**
     * Empty means no sort key is sent; sort_Synthesize sets this together with asc.
     */
    private String orderBy = "";
    private boolean asc = false;

    /**
     * One-based page number sent as currentPage; a refresh or any filter change resets it to 1.
     */
    private int page = 1;
    private int pageSize = 30;

    private String[] headers = {"综合排序", "投资期限", "起投金额", "筛选"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * Pending choice in the first filter grid; status only changes from it when confirm is tapped.
     */
    private int grid_sel01 = 0;

    /**
     * Sort keys sent as orderBy by sort_Synthesize.
     */
    private final static String rate = "rate";
    private final static String duration = "duration";
    private final static String amount = "amount";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_productlist);

        addView = (RelativeLayout) findViewById(R.id.addview);
        tv_null = (TextView) findViewById(R.id.tv_null);

        TextView title = (TextView) findViewById(R.id.title);

        // The type picks the title and the second grid's label; any other value leaves both at
        // their defaults.
        type = getIntent().getStringExtra("type");
        if (type.equals("VIP")) {
            title.setText("VIP专享");
            sort_type = new String[]{"VIP专享"};
        } else if (type.equals("WUYE")) {
            title.setText("物业专区");
            sort_type = new String[]{"物业专区"};
        } else if (type.equals("YGJPY")) {
            title.setText("交易所专区");
            sort_type = new String[]{"交易所专区"};
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new InvestmentAllAdapter(this);
        listview = (ListView) findViewById(R.id.swipe_target);
        listview.setAdapter(adapter);

        mSwipeRefreshLayout = (SwipeRefreshLayouts) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadMoreListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Three outcomes: not logged in opens login; VIP with an empty stored salesNo
                // shows a dialog; otherwise details open with the product id.
                if ((boolean) SharedPreferenceUtils.get(PruductListActivity.this, "isLogin", false)) {
                    if (type.equals("VIP") && ((String) SharedPreferenceUtils.get(PruductListActivity.this, "salesNo", "")).equals(""))
                        showDialogManager();
                    else {
                        Intent intent = new Intent(PruductListActivity.this, DetailsActivity.class);
                        // The row position indexes datas directly, because the adapter shows that
                        // same list.
                        intent.putExtra("id", datas.get(position).getId());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(PruductListActivity.this, LoginActivity.class));
                }
            }
        });

        // The first load uses the default filters and runs before the menu is built; loadMore is
        // false, so the list is replaced.
        dataList(false);
        addDownMenu();
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 and re-enabling load-more undoes the stop set when an earlier page
        // came back short or the item cap was reached.
        page = 1;
        swipeRefresh_State = 1;
        mSwipeRefreshLayout.setLoadMoreEnabled(true);
        dataList(false);
    }


    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onFail steps it back, so the next load-more
        // asks for the same page again.
        page++;
        swipeRefresh_State = 2;
        dataList(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start under the class name plus a label; onPause ends it with the same
        // name.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(定期投资列表)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(定期投资列表)");
    }


    public void dataList(final boolean loadMore) {
        // Shows the loading state, which both callbacks dismiss.
        super.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPage", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("status", status);
        params.put("orderBy", orderBy);
        if (asc)
            params.put("asc", "true");
        else
            params.put("asc", "false");
        // Example: time "90,180" gives minInvestDay 90 and maxInvestDay 180; money "50000,100000"
        // gives minAmount 50000 and maxAmount 100000.
        params.put("minInvestDay", "" + time.split(",")[0]);
        params.put("maxInvestDay", "" + time.split(",")[1]);
        params.put("minAmount", "" + money.split(",")[0]);
        params.put("maxAmount", "" + money.split(",")[1]);
        // Rate is never filtered; it always spans 0 to Integer.MAX_VALUE.
        params.put("minRate", "0");
        params.put("maxRate", "2147483647");

        String url = "https://api.example/api/v2/loans/getLoanWithPageR2";
        // VIP puts the stored user id in the path and sends no product parameter; the other types
        // pass type as product to the common endpoint.
        if (type.equals("VIP"))
            url = String.format("https://api.example/api/v2/loans/getTagProduct/%1$s", SharedPreferenceUtils.get(this, "userId", ""));
        else
            params.put("product", type);
        params.put("channelCode", (String) SharedPreferenceUtils.get(this, "secondChannelCode", ""));

        OkhttpUtilHelper.get(url, params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                if (PruductListActivity.this != null)
                    dismiss();
                Toast.makeText(PruductListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                // Undoes onLoadMore's page++ so the failed page is requested again.
                if (loadMore)
                    page--;
                // Stops whichever indicator the last gesture started; state 0 stops neither.
                if (swipeRefresh_State == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else if (swipeRefresh_State == 2) {
                    mSwipeRefreshLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onSuccess(Object obj, int id) {
                Log.e("=================", "产品排序：" + obj.toString());
                if (PruductListActivity.this != null)
                    dismiss();
                // The raw response text is parsed as JSON; the list is only touched when parsing
                // yields an object.
                ItouListResponse itouListResponse = new Gson().fromJson(obj.toString(), ItouListResponse.class);
                if (itouListResponse != null) {
                    // A fresh load replaces the contents and re-enables paging; load-more appends
                    // to what is already shown.
                    if (!loadMore) {
                        datas.clear();
                        mSwipeRefreshLayout.setLoadMoreEnabled(true);
                    }
                    datas.addAll(itouListResponse.getResults());
                    // The adapter gets the whole list plus the size of the latest page.
                    adapter.setDates(datas, itouListResponse.getResults().size());
                    adapter.notifyDataSetChanged();

                    if (swipeRefresh_State == 1) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else if (swipeRefresh_State == 2) {
                        mSwipeRefreshLayout.setLoadingMore(false);
                    }
                    // Paging stops after 180 items in total (six full pages of 30) or when a page
                    // returns fewer than pageSize results. A refresh or a filter change turns
                    // paging back on.
                    if (datas.size() == 180) {
                        mSwipeRefreshLayout.setLoadMoreEnabled(false);
                    } else if (itouListResponse.getResults().size() < pageSize) {
                        mSwipeRefreshLayout.setLoadMoreEnabled(false);
                    }
                    if (datas.size() == 0) {
                        tv_null.setVisibility(View.VISIBLE);
                    } else {
                        tv_null.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


    private void addDownMenu() {
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // The three list panels share divider, selector and background, and differ only in their
        // labels.
        ListView listVie01 = new ListView(this);
        adapter01 = new ScreenItemAdapter(this, Arrays.asList(sort));
        listVie01.setDividerHeight(1);
        listVie01.setSelector(getResources().getDrawable(R.drawable.sel_white_f2));
        listVie01.setBackgroundColor(getResources().getColor(R.color.white));
        listVie01.setAdapter(adapter01);
        ListView listView02 = new ListView(this);
        listView02.setDividerHeight(1);
        listView02.setSelector(getResources().getDrawable(R.drawable.sel_white_f2));
        listView02.setBackgroundColor(getResources().getColor(R.color.white));
        adapter02 = new ScreenItemAdapter(this, Arrays.asList(sort_time));
        listView02.setAdapter(adapter02);
        ListView listView03 = new ListView(this);
        listView03.setDividerHeight(1);
        listView03.setSelector(getResources().getDrawable(R.drawable.sel_white_f2));
        listView03.setBackgroundColor(getResources().getColor(R.color.white));
        adapter03 = new ScreenItemAdapter(this, Arrays.asList(sort_money));
        listView03.setAdapter(adapter03);

        // The fourth panel is inflated from a layout and wired in initScreen before it is added.
        View constactView4 = getLayoutInflater().inflate(R.layout.pop_screenall, null);
        initScreen(constactView4);

        // Panels are added in the same order as headers: sort, term, amount, filter.
        popupViews.add(listVie01);
        popupViews.add(listView02);
        popupViews.add(listView03);
        popupViews.add(constactView4);

        // An Android view that already has a parent cannot be added elsewhere, so addView is
        // detached first; removeAllViews also drops its siblings in that parent.
        ViewGroup parent = (ViewGroup) addView.getParent();
        if (parent != null) parent.removeAllViews();
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, addView);

        listVie01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter01.setCheckItem(position);
                // Position 0 puts the header text back on the tab; any other position shows the
                // chosen label.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : sort[position]);
                mDropDownMenu.closeMenu();
                // Page is reset here because sort_Synthesize reloads without touching it.
                page = 1;
                sort_Synthesize(position);
            }
        });
        listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter02.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : sort_time[position]);
                mDropDownMenu.closeMenu();
                // Each position maps to a day range; for example, position 2 gives "90,180".
                if (position == 0)
                    time = "0,6000";
                else if (position == 1)
                    time = "0,90";
                else if (position == 2)
                    time = "90,180";
                else if (position == 3)
                    time = "180,360";
                else if (position == 4)
                    time = "360,720";
                else if (position == 5)
                    time = "720,6000";
                page = 1;
                dataList(false);
            }
        });
        listView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter03.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : sort_money[position]);
                mDropDownMenu.closeMenu();
                // Each position maps to an amount range; for example, position 3 gives
                // "100000,300000", which dataList sends as minAmount 100000 and maxAmount 300000.
                if (position == 0)
                    money = "0,2000000000";
                else if (position == 1)
                    money = "0,50000";
                else if (position == 2)
                    money = "50000,100000";
                else if (position == 3)
                    money = "100000,300000";
                else if (position == 4)
                    money = "300000,1000000";
                else if (position == 5)
                    money = "1000000,2000000000";
                page = 1;
                dataList(false);
            }
        });
        // A tap here only records the choice; nothing loads until confirm.
        gridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_grid_01.setCheckItem(position);
                grid_sel01 = position;
            }
        });
    }


    private void initScreen(View contentView) {
        gridView01 = (GridView) contentView.findViewById(R.id.gridview01);
        gridView02 = (GridView) contentView.findViewById(R.id.gridview02);
        // The second grid holds one label that is checked at once and has no click listener, so it
        // never changes the request.
        adapter_grid_01 = new ScreenGridItemAdapter(this);
        adapter_grid_01.setDates(Arrays.asList(sort_all));
        adapter_grid_02 = new ScreenGridItemAdapter(this);
        adapter_grid_02.setDates(Arrays.asList(sort_type));
        gridView01.setAdapter(adapter_grid_01);
        gridView02.setAdapter(adapter_grid_02);

        adapter_grid_02.setCheckItem(0);

        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        TextView clean = (TextView) contentView.findViewById(R.id.clean);
        // Clears only the first grid and grid_sel01; status keeps its value until confirm.
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter_grid_01.setCheckItem(0);
                grid_sel01 = 0;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choice 0 maps to "SCHEDULED" and choice 1 to "OPENED"; other values leave status
                // unchanged.
                if (grid_sel01 == 0)
                    status = "SCHEDULED";
                else if (grid_sel01 == 1)
                    status = "OPENED";
                // Re-syncs the check marks of the term and amount lists with the current strings;
                // a value not matched here leaves that list's check as it was.
                if (time.equals("0,6000"))
                    adapter02.setCheckItem(0);
                else if (time.equals("0,90"))
                    adapter02.setCheckItem(1);
                else if (time.equals("90,180"))
                    adapter02.setCheckItem(2);
                else if (time.equals("180,360"))
                    adapter02.setCheckItem(3);
                else if (time.equals("360,720"))
                    adapter02.setCheckItem(4);
                if (money.equals("0,2000000000"))
                    adapter03.setCheckItem(0);
                else if (money.equals("0,50000"))
                    adapter03.setCheckItem(1);
                else if (money.equals("50000,100000"))
                    adapter03.setCheckItem(2);
                else if (money.equals("100000,300000"))
                    adapter03.setCheckItem(3);
                else if (money.equals("300000,1000000"))
                    adapter03.setCheckItem(4);
                // Like the other tabs, choice 0 shows the header and any other choice shows its
                // label.
                mDropDownMenu.setTabText(grid_sel01 == 0 ? headers[3] : sort_all[grid_sel01]);
                mDropDownMenu.closeMenu();
                page = 1;
                dataList(false);
            }
        });
    }

    /**
     * Maps a sort position to orderBy and asc, then reloads from the page the caller set. Position
     * 1 is rate descending, 2 duration descending, 3 duration ascending, 4 amount ascending, 5
     * amount descending, and 0 sends no key.
     */
    private void sort_Synthesize(int position) {
        if (position == 0) {
            orderBy = "";
            asc = false;
        } else if (position == 1) {
            orderBy = rate;
            asc = false;
        } else if (position == 2) {
            orderBy = duration;
            asc = false;
        } else if (position == 3) {
            orderBy = duration;
            asc = true;
        } else if (position == 4) {
            orderBy = amount;
            asc = true;
        } else if (position == 5) {
            orderBy = amount;
            asc = false;
        }
        dataList(false);
    }


    @Override
    public void onBackPressed() {
        // A first back press only closes an open menu; the activity is left only when no menu is
        // showing.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
