/*
 * Hosts the five bottom tabs, each with up to two pages, as fragments inside main_content. Each
 * fragment is created on its first visit and then hidden and shown. The static index names the tab
 * to show. The radio groups, the ACTION_H5_GOTOTAB broadcast, onNewIntent and the config request
 * all lead to setCurrentTab, which swaps fragments and relabels the page switcher. setCurrentTab
 * skips the tab already in currentTab, so callers reset currentTab to -1 to force a rebuild. The
 * first tab appears only after the config request ends, whether it succeeds or fails.
 */
package com.zaltaren.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.zaltaren.mobile.bean.BankCardResponse;
import com.zaltaren.mobile.bean.ConFig;
import com.zaltaren.mobile.http.HttpConstant;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.service.GestureLockService;
import com.zaltaren.mobile.ui.community.FragmentInformation;
import com.zaltaren.mobile.ui.community.FragmentLive;
import com.zaltaren.mobile.ui.home.HomeFragment;
import com.zaltaren.mobile.ui.investment.InvestFragment;
import com.zaltaren.mobile.ui.investment.ManageFragment;
import com.zaltaren.mobile.ui.loan.IoanFragmentWeb;
import com.zaltaren.mobile.ui.loan.LoanFragment;
import com.zaltaren.mobile.ui.mine.MineFragment;
import com.zaltaren.mobile.ui.mine.card.BankCardAddActivity;
import com.zaltaren.mobile.ui.mine.card.BankCardListActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页框架：首页、贷款、投资、社区、我的五个 tab。
 * 贷款、投资、社区各有两个页面，由顶部的切换栏选择
 */
public class MainActivity extends BaseActivity {
    /**
     * Tab numbers are positions in TAB_IDS, PAGE_NAMES, fragments and pages, so they must stay 0
     * to 4 in this order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_LOAN = 1;
    public static final int TAB_INVEST = 2;
    public static final int TAB_COMMUNITY = 3;
    public static final int TAB_MINE = 4;

    //要显示的 tab
    public static int index = TAB_HOME;

    /**
     * Bottom radio button ids, indexed by tab number; a checked id is turned back into a tab by
     * searching this array.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_loan, R.id.rb_invest, R.id.rb_community, R.id.rb_mine};
    /**
     * Labels for the two pages of each tab; null means the tab has one page and the page switcher
     * is hidden.
     */
    private static final String[][] PAGE_NAMES = {null, {"贷款产品", "贷款专区"}, {"投资", "理财"}, {"社区生活", "社区资讯"}, null};

    /**
     * Fragments by tab and page, filled lazily by setCurrentTab or from restored tags; home and
     * mine only use page 0.
     */
    private final Fragment[][] fragments = new Fragment[5][2];
    /**
     * The page last chosen for each tab, 0 or 1, kept so that returning to a tab shows the same
     * page.
     */
    private final int[] pages = new int[5];
    /**
     * The fragment now shown; it is hidden before the next one is shown.
     */
    private Fragment current;
    /**
     * -1 means no tab is shown, which makes the next setCurrentTab run even for the same tab
     * number.
     */
    private int currentTab = -1;
    private RadioGroup rgTab;
    private RadioGroup rgPage;
    /**
     * Item code that a newly created invest page receives; the broadcast replaces it.
     */
    private String investItem = "01";

    private BroadcastReceiver gotoTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra means the home tab.
            int tab = intent.getIntExtra("index", TAB_HOME);
            String item = intent.getStringExtra("index_item");
            // Example: index_item "02_01" has length 5, so investItem becomes "01", the text after
            // the first three characters. Shorter or missing items keep the current invest page.
            if (tab == TAB_INVEST && item != null && item.length() > 3) {
                //"02_01"：投资页显示第几个条目，重新创建投资页
                investItem = item.substring(3);
                Fragment old = fragments[TAB_INVEST][0];
                if (old != null) {
                    // The old invest page is removed rather than hidden, so the next setCurrentTab
                    // builds a new one with the new item.
                    getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
                    fragments[TAB_INVEST][0] = null;
                    if (current == old) {
                        // Clearing current stops setCurrentTab from hiding a fragment that was
                        // just removed.
                        current = null;
                    }
                }
                // Resetting to page 0 and to no current tab makes the invest tab rebuild on page
                // 0, even while it is the one showing.
                pages[TAB_INVEST] = 0;
                currentTab = -1;
            }
            index = tab;
            // setCurrentTab swaps the fragment. turnPage then checks the matching bottom button;
            // its listener calls setCurrentTab again, which returns at once because the tab is
            // already current.
            setCurrentTab(tab);
            turnPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // When the activity is recreated, the fragment manager brings back the old fragments.
        // Picking them up by their tags keeps setCurrentTab from adding second copies.
        if (savedInstanceState != null) {
            restoreFragments();
        }
        // The receiver is registered here and unregistered in onDestroy, so tab-switch broadcasts
        // are handled for this activity's whole life.
        registerReceiver(gotoTabReceiver, new IntentFilter("ACTION_H5_GOTOTAB"));
        //回到前台时的手势密码
        startService(new Intent(this, GestureLockService.class));
        // No tab is shown until this request answers.
        getConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-applies the static index when the activity is brought back with a new intent; the
        // intent itself is not read.
        setCurrentTab(index);
        turnPage();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(gotoTabReceiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        rgPage = (RadioGroup) findViewById(R.id.rg_page);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to its tab and records it in index, so later
                // onNewIntent and config callbacks show the same tab.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        index = i;
                        setCurrentTab(i);
                    }
                }
            }
        });
        rgPage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb_page2 counts as page 0.
                int page = checkedId == R.id.rb_page2 ? 1 : 0;
                // Only a real page change on a shown tab rebuilds. When setCurrentTab itself
                // checks the page button, the listener sees the same page and stops here.
                if (currentTab >= 0 && pages[currentTab] != page) {
                    pages[currentTab] = page;
                    int tab = currentTab;
                    // currentTab is cleared so that setCurrentTab does not skip the tab that is
                    // already current.
                    currentTab = -1;
                    setCurrentTab(tab);
                }
            }
        });
    }

    //切换到第 tab 个页面
    public void setCurrentTab(int tab) {
        // Out-of-range numbers and the tab already shown are ignored.
        if (tab < 0 || tab >= TAB_IDS.length || tab == currentTab) {
            return;
        }
        currentTab = tab;
        int page = pages[tab];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            // Fragments are hidden, not removed, so each keeps its state until it is shown again.
            transaction.hide(current);
        }
        Fragment fragment = fragments[tab][page];
        if (fragment == null) {
            fragment = createFragment(tab, page);
            fragments[tab][page] = fragment;
            // The tag tab_page, such as 2_0, is what restoreFragments looks up after recreation.
            transaction.add(R.id.main_content, fragment, tab + "_" + page);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets this run from network and broadcast callbacks after state
        // was saved. The cost is that the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        current = fragment;

        String[] names = PAGE_NAMES[tab];
        rgPage.setVisibility(names == null ? View.GONE : View.VISIBLE);
        if (names != null) {
            ((RadioButton) findViewById(R.id.rb_page1)).setText(names[0]);
            ((RadioButton) findViewById(R.id.rb_page2)).setText(names[1]);
            // Checking the matching page button fires the page listener, which sees the same page
            // and does nothing.
            rgPage.check(page == 0 ? R.id.rb_page1 : R.id.rb_page2);
        }
    }

    //找回系统恢复的页面并先隐藏，由 setCurrentTab 决定显示哪个
    private void restoreFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int tab = 0; tab < fragments.length; tab++) {
            for (int page = 0; page < fragments[tab].length; page++) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab + "_" + page);
                if (fragment != null) {
                    fragments[tab][page] = fragment;
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    //底部 tab 的选中状态与 index 一致
    public void turnPage() {
        // Example: index 2 checks rb_invest; an out-of-range index leaves the buttons unchanged.
        if (index >= 0 && index < TAB_IDS.length) {
            rgTab.check(TAB_IDS[index]);
        }
    }

    /**
     * page picks between a tab's two fragments. The mine tab ignores page, and any other tab
     * number gives the home fragment.
     */
    private Fragment createFragment(int tab, int page) {
        switch (tab) {
            case TAB_LOAN:
                return page == 0 ? new LoanFragment() : new IoanFragmentWeb();
            case TAB_INVEST:
                // Only the invest page reads investItem, and only when it is created, which is why
                // the broadcast recreates that page to change the item.
                return page == 0 ? InvestFragment.newInstance(investItem) : new ManageFragment();
            case TAB_COMMUNITY:
                return page == 0 ? new FragmentLive() : new FragmentInformation();
            case TAB_MINE:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Returns null when the invest page was never opened or was just removed by the broadcast.
     */
    public Fragment getInvestFragment() {
        return fragments[TAB_INVEST][0];
    }

    //银行卡：未登录先登录；已绑卡进入银行卡管理，未绑卡进入添加银行卡
    public void gotoCard() {
        if (!isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The network is checked before the loading dialog opens, so an offline tap only shows a
        // toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String, String> params = new HashMap<>();
        // Missing session or customer ids are sent as empty strings.
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("customerId", (String) SharedPreferenceUtils.get(this, "customerId", ""));
        params.put("promotion", "0017");
        params.put("deviceType", "ANDROID");
        OkhttpUtilHelper.post(HttpConstant.API_Url.GET_BANK_CARD_INFO, params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // The loading dialog opened above is closed on both outcomes.
                dismiss();
                toast("请检查网络连接");
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                BankCardResponse card = new Gson().fromJson(response.toString(), BankCardResponse.class);
                // A success code with a card opens the card list with that card. An expired
                // session clears the stored preferences and asks for a new login. Any other
                // answer, including success without a card, opens the add-card screen.
                if (card.getCode() == HttpConstant.ResultCode.SUCCESS_INT && card.getResult() != null) {
                    Intent intent = new Intent(MainActivity.this, BankCardListActivity.class);
                    intent.putExtra("bankInfo", card.getResult());
                    startActivity(intent);
                } else if (card.getCode() == HttpConstant.ResultCode.SESSION_LOSE) {
                    SharedPreferenceUtils.removePreference(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, BankCardAddActivity.class));
                }
            }
        });
    }

    //读取服务端配置：贷款入口、证通宝入口是否打开，之后显示 tab
    private void getConfig() {
        // Posts an empty parameter map.
        OkhttpUtilHelper.post(HttpConstant.API_Url.getConfig, new HashMap<String, String>(), null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request still shows the tab, using whatever flags are already stored.
                setCurrentTab(index);
                turnPage();
            }

            @Override
            public void onSuccess(Object response, int id) {
                ConFig conFig = new Gson().fromJson(response.toString(), ConFig.class);
                ConFig.Result result = conFig.getResult();
                if (conFig.getCode() == HttpConstant.ResultCode.SUCCESS_INT && result != null) {
                    // Only flags present in the answer overwrite stored values, so flags saved
                    // earlier survive a partial reply.
                    if (result.getLoan_flag() != null) {
                        SharedPreferenceUtils.put(MainActivity.this, "loan_flag", result.getLoan_flag());
                    }
                    if (result.getAndroid_zt_flag() != null) {
                        SharedPreferenceUtils.put(MainActivity.this, "zt_flag", result.getAndroid_zt_flag());
                    }
                }
                //首页按配置显示入口，所以配置到了再显示
                setCurrentTab(index);
                turnPage();
            }
        });
    }
}
