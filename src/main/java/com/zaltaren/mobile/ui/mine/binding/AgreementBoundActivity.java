/*
 * Guides the user through three dependent picks: a property, then a city under that property, then
 * a plot under both. Each level is fetched from a remote endpoint and shown in one indexed,
 * searchable list. The launching intent's "type" picks the starting step and prefills earlier
 * choices, and flagType tracks the current step, advancing only when a fetch succeeds. datas feeds
 * the adapter, list keeps the unfiltered copy and temp holds search matches, while searchFlag
 * tells the click handler which of them row positions refer to. Picking a plot returns all names
 * and ids to the caller and finishes.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.ContactAdapter;
import com.zaltaren.mobile.bean.Agreement;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.Contact;
import com.zaltaren.mobile.bean.VillageCity;
import com.zaltaren.mobile.bean.VillagePlot;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.CharacterParser;
import com.zaltaren.mobile.utils.HanziToPinyin;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.widgets.Contacts.SideBar;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

//依次选择物业、城市、小区，并把选择结果返回给上一页面
public class AgreementBoundActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, TextWatcher {

    private SideBar mSideBar;// SideBar显示索引页
    private EditText mSearchInput;// 输入框
    private ListView mListView;// 通讯录列表
    private ContactAdapter mAdapter;
    /**
     * Rows of the current step, cleared and refilled in place by getCity and getPlot; the click
     * handler reads it when no search is active.
     */
    private ArrayList<Contact> datas = new ArrayList<Contact>();
    /**
     * Unfiltered copy of the current step's rows, used by the cancel button to restore datas after
     * a search.
     */
    private ArrayList<Contact> list = new ArrayList<Contact>();
    /**
     * Rows of datas whose name or pinyin contains the search text, rebuilt on every text change.
     */
    private ArrayList<Contact> temp = new ArrayList<Contact>();
    private View lineTwo, lineThree;
    private TextView tvAgreement, tvCity, tvPlot, ivTwo, ivThree, tvCancel, tvText;
    /**
     * Current step: 0 for property, 1 for city, 2 for plot. initDate sets the starting step, and
     * after that only the success callbacks of getCity and getPlot change it.
     */
    private int flagType = 0;
    private Gson gson = new Gson();
    private String agreement, agreementId, city, cityId, plot, plotId;
    /**
     * Entry point read from the intent, and also the result code sent back. When the extra is
     * missing it is 1000, which matches no branch in initDate, so nothing is loaded.
     */
    private int type = 1000;
    /**
     * True while the adapter shows temp, so list positions index temp rather than datas.
     */
    private boolean searchFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_bound);
        // initView must run first, because initDate may call initialize and start fetches whose
        // callbacks write to the views found there.
        initView();
        initDate();
        click();
    }

    private void initDate() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1000);
        agreement = intent.getStringExtra("agreement");
        agreementId = intent.getStringExtra("agreementId");
        city = intent.getStringExtra("city");
        cityId = intent.getStringExtra("cityId");
        plot = intent.getStringExtra("plot");

        // Types 0 and 3 both start at the property step, and type 3 also prefills the header from
        // the intent. Types 1 and 2 resume at the city or plot step using the ids passed in.
        if (type == 0) {
            flagType = 0;
            getProperty();
        } else if (type == 3) {
            flagType = 0;
            initialize();
            getProperty();
        } else if (type == 1) {
            flagType = 1;
            initialize();
            getCity(agreementId);
        } else if (type == 2) {
            flagType = 2;
            initialize();
            getPlot(agreementId, cityId);
        }
    }

    private void click() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name and the header label change here. flagType moves to 1 in getCity's
                // success callback, so if that fetch fails, the next tap is still handled as a
                // property pick.
                if (flagType == 0) {
                    // During a search, position indexes temp. Clearing a non-empty input re-runs
                    // onTextChanged, which refills temp with every row (any string contains the
                    // empty string) and leaves searchFlag true, so getCity then builds a fresh
                    // adapter.
                    if (searchFlag) {
                        agreement = temp.get(position).getName();
                        agreementId = temp.get(position).getId();
                        mSearchInput.setText("");
                        // Hidden after setText because that call fires onTextChanged, which shows
                        // the cancel button again.
                        tvCancel.setVisibility(View.GONE);
                    } else {
                        agreement = datas.get(position).getName();
                        agreementId = datas.get(position).getId();
                    }
                    mSearchInput.setHint("搜索城市");
                    tvAgreement.setText(agreement);
                    tvAgreement.setTextColor(getResources().getColor(R.color.text_color));
                    getCity(agreementId);
                } else if (flagType == 1) {
                    // tvText holds the value prefilled by initialize and is hidden once the user
                    // picks a new city.
                    tvText.setVisibility(View.GONE);
                    if (searchFlag) {
                        city = temp.get(position).getName();
                        cityId = temp.get(position).getId();
                        mSearchInput.setText("");
                        tvCancel.setVisibility(View.GONE);
                    } else {
                        city = datas.get(position).getName();
                        cityId = datas.get(position).getId();
                    }
                    mSearchInput.setHint("搜索小区");
                    tvCity.setText(city);
                    tvCity.setTextColor(getResources().getColor(R.color.text_color));
                    getPlot(agreementId, cityId);
                } else if (flagType == 2) {
                    if (searchFlag) {
                        plot = temp.get(position).getName();
                        plotId = temp.get(position).getId();
                    } else {
                        plot = datas.get(position).getName();
                        plotId = datas.get(position).getId();
                    }
                    // Final step: the six values go back with the entry type as the result code,
                    // so a launch with type 2 yields result code 2.
                    Intent intent = new Intent();
                    intent.putExtra("agreement", agreement);
                    intent.putExtra("agreementId", agreementId);
                    intent.putExtra("city", city);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("plot", plot);
                    intent.putExtra("plotId", plotId);
                    setResult(type, intent);
                    finish();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores datas from list so the adapter shows the whole current step again.
                datas.clear();
                for (int i = 0; i < list.size(); i++) {
                    datas.add(list.get(i));
                }
                if (mAdapter != null) {
                    mAdapter.rearrangement();
                    mAdapter.notifyDataSetChanged();
                }
                mSearchInput.setText("");
                //清空输入会让适配器显示搜索结果，取消后重新显示完整列表
                if (mAdapter != null) {
                    mAdapter.refresh(datas);
                }
                // Both of these must come after the setText above, which fires onTextChanged; that
                // call makes the cancel button visible and sets searchFlag to true again.
                tvCancel.setVisibility(View.GONE);
                searchFlag = false;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("选择绑定项");
        mSideBar = (SideBar) findViewById(R.id.school_friend_sidrbar);
        TextView mSeachBox = (TextView) findViewById(R.id.school_friend_dialog);
        mSearchInput = (EditText) findViewById(R.id.school_friend_member_search_input);
        mListView = (ListView) findViewById(R.id.school_friend_member);
        lineTwo = findViewById(R.id.line_two);
        lineThree = findViewById(R.id.line_three);
        this.ivTwo = (TextView) findViewById(R.id.iv_two);
        this.ivThree = (TextView) findViewById(R.id.iv_three);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvPlot = (TextView) findViewById(R.id.tv_plot);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvText = (TextView) findViewById(R.id.tv_text);

        // Touching the sidebar shows the letter in the dialog view and calls
        // onTouchingLetterChanged, and typing in the search box calls onTextChanged.
        mSideBar.setTextView(mSeachBox);
        mSideBar.setOnTouchingLetterChangedListener(this);
        mSearchInput.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including programmatic setText calls, so the cancel button appears
        // even when the text becomes empty.
        tvCancel.setVisibility(View.VISIBLE);
        temp.clear();
        for (Contact friend : datas) {
            // Matches a substring of either the display name or its stored pinyin, so Chinese
            // characters and Latin letters both work as input.
            if (friend.getName().contains(s) || friend.getPinyin().contains(s)) {
                temp.add(friend);
            }
        }
        // Until the first fetch creates an adapter, searchFlag stays false, so clicks keep reading
        // datas.
        if (mAdapter != null) {
            mAdapter.refresh(temp);
            searchFlag = true;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTouchingLetterChanged(String str) {
        // Starts at 0 so that, before any adapter exists, every letter scrolls to the top.
        int index = 0;
        if (mAdapter != null) {
            index = mAdapter.getPositionForSection(str.charAt(0));
        }
        // When the adapter reports -1 for a letter, only the "#" entry jumps to the top, and other
        // missing letters leave the list where it is.
        if (index != -1) {
            mListView.setSelection(index);
        } else if (str.contains("#")) {
            mListView.setSelection(0);
        }
    }

    /**
     * Fills the three header labels from the intent values and marks the steps before the starting
     * one as done. initDate calls this only for types 1, 2 and 3.
     */
    private void initialize() {
        tvAgreement.setText(agreement);
        tvAgreement.setTextColor(getResources().getColor(R.color.text_color));
        tvCity.setText(city);
        tvCity.setTextColor(getResources().getColor(R.color.text_color));
        tvPlot.setText(plot);
        tvPlot.setTextColor(getResources().getColor(R.color.text_color));
        // Type 1 highlights the second step, and type 2 highlights the second and third. tvText
        // shows the value being replaced at the starting step.
        if (type == 1) {
            mSearchInput.setHint("搜索城市");
            tvText.setText(city);
            tvText.setVisibility(View.VISIBLE);
            lineTwo.setBackgroundColor(getResources().getColor(R.color.text_color));
            ivTwo.setBackgroundResource(R.drawable.circle_blue);
        } else if (type == 2) {
            mSearchInput.setHint("搜索小区");
            tvText.setText(plot);
            tvText.setVisibility(View.VISIBLE);
            lineTwo.setBackgroundColor(getResources().getColor(R.color.text_color));
            ivTwo.setBackgroundResource(R.drawable.circle_blue);
            lineThree.setBackgroundColor(getResources().getColor(R.color.text_color));
            ivThree.setBackgroundResource(R.drawable.circle_blue);
        } else {
            // Reached for type 3, which starts at the property step and shows the current
            // property.
            tvText.setText(agreement);
            tvText.setVisibility(View.VISIBLE);
        }
    }

    private void getProperty() {
        // Without a network, a toast is shown and no request is made, so the list and step stay
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(AgreementBoundActivity.this)) {
            toast("请检查网络连接");
            return;
        }
        // Each callback branch that receives a response calls dismiss to close the progress shown
        // here. A failure only dismisses it and leaves the step and list as they were.
        show();
        String url = "https://api.example/app_api/village/property.ajax";
        // 请求json对象
        HashMap<String, String> map = null;
        // No query parameters are sent for the property list.
        OkhttpUtilHelper.get(url, map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call request, Exception e, int id) {
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                // The body is parsed twice with the shared Gson: first as ApiResponse to check the
                // code, then as the step's bean. Rows are added only when the code equals 10000,
                // and otherwise only the progress is dismissed.
                ApiResponse api = gson.fromJson(response.toString(), ApiResponse.class);
                if (api.getCode() == 10000) {
                    Agreement bean = gson.fromJson(response.toString(), Agreement.class);
                    for (int i = 0; i < bean.getResult().size(); i++) {
                        Contact contacts = new Contact();
                        contacts.setName(bean.getResult().get(i).getPropertyname());
                        // Each row stores a pinyin form of its name so onTextChanged can match
                        // Latin input.
                        contacts.setPinyin(HanziToPinyin.getPinYin(contacts.getName()));
                        contacts.setId(bean.getResult().get(i).getPropertyid());
                        datas.add(contacts);
                        list.add(contacts);
                    }
                    // This is the screen's first adapter for types 0 and 3. getCity reuses it
                    // unless a search is active.
                    mAdapter = new ContactAdapter(mListView, datas);
                    mListView.setAdapter(mAdapter);
                }
            }
        });
    }

    private void getCity(String id) {
        if (!NetworkUtils.isNetworkAvailable(AgreementBoundActivity.this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String url = "https://api.example/app_api/village/city.ajax";
        // 请求json对象
        HashMap<String, String> map = new HashMap<String, String>();
        // The chosen property id is the only filter for cities.
        map.put("propertyid", id);
        OkhttpUtilHelper.get(url, map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call request, Exception e, int id) {
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Log.e("11111111111", response.toString());
                ApiResponse api = gson.fromJson(response.toString(), ApiResponse.class);
                if (api.getCode() == 10000) {
                    VillageCity bean = gson.fromJson(response.toString(), VillageCity.class);
                    lineTwo.setBackgroundColor(getResources().getColor(R.color.text_color));
                    ivTwo.setBackgroundResource(R.drawable.circle_blue);
                    // The step advances only here, after a successful response.
                    flagType = 1;
                    // Type 3 picks again from the property step, so the prefilled city and plot
                    // labels go back to grey placeholders and tvText is hidden.
                    if (type == 3) {
                        tvCity.setText("选择城市");
                        tvCity.setTextColor(Color.parseColor("#a7a7a7"));
                        tvPlot.setText("选择小区");
                        tvPlot.setTextColor(Color.parseColor("#a7a7a7"));
                        tvText.setVisibility(View.GONE);
                    }
                    // Both lists are emptied first, so the previous step's rows are dropped before
                    // the new ones go in.
                    datas.clear();
                    list.clear();
                    for (int i = 0; i < bean.getResult().size(); i++) {
                        Contact contacts = new Contact();
                        contacts.setName(bean.getResult().get(i).getCityname());
                        CharacterParser characterParser = new CharacterParser();
                        // City names use CharacterParser's polyphone-aware conversion, while
                        // property and plot names use HanziToPinyin.
                        contacts.setPinyin(characterParser.getSellingWithPolyphone(contacts.getName()));
                        contacts.setId(bean.getResult().get(i).getCityid());
                        datas.add(contacts);
                        list.add(contacts);
                    }
                    // A new adapter is built when type is 1, because no property list ran and
                    // mAdapter is still null, or when a search left the adapter showing temp.
                    // Otherwise the existing adapter, built over datas, is rearranged and redrawn.
                    if (type == 1 || searchFlag) {
                        mAdapter = new ContactAdapter(mListView, datas);
                        mListView.setAdapter(mAdapter);
                        searchFlag = false;
                    } else {
                        mAdapter.rearrangement();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getPlot(String id, String cityid) {
        if (!NetworkUtils.isNetworkAvailable(AgreementBoundActivity.this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String url = "https://api.example/app_api/village/communityprojects.ajax";
        // 请求json对象
        HashMap<String, String> map = new HashMap<String, String>();
        // Plots are filtered by both the property id and the city id, whether picked on this
        // screen or passed in.
        map.put("propertyid", id);
        map.put("cityid", cityid);
        OkhttpUtilHelper.get(url, map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call request, Exception e, int id) {
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Log.e("11111111111", response.toString());
                ApiResponse api = gson.fromJson(response.toString(), ApiResponse.class);
                if (api.getCode() == 10000) {
                    VillagePlot bean = gson.fromJson(response.toString(), VillagePlot.class);
                    lineThree.setBackgroundColor(getResources().getColor(R.color.text_color));
                    ivThree.setBackgroundResource(R.drawable.circle_blue);
                    // From here a tap ends the flow in the last branch of onItemClick.
                    flagType = 2;
                    datas.clear();
                    list.clear();
                    for (int i = 0; i < bean.getResult().size(); i++) {
                        Contact contacts = new Contact();
                        contacts.setName(bean.getResult().get(i).getItemname());
                        contacts.setPinyin(HanziToPinyin.getPinYin(contacts.getName()));
                        contacts.setId(bean.getResult().get(i).getItemid());
                        datas.add(contacts);
                        list.add(contacts);
                    }
                    // Same rule as in getCity: type 2 arrives here with no adapter yet, and an
                    // active search needs the adapter rebuilt over datas.
                    if (type == 2 || searchFlag) {
                        mAdapter = new ContactAdapter(mListView, datas);
                        mListView.setAdapter(mAdapter);
                        searchFlag = false;
                    } else {
                        mAdapter.rearrangement();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported to the analytics agent, labelled with the class name
        // plus a fixed suffix, and paired across onResume and onPause.
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(经理选择绑定项)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(经理选择绑定项)");
    }
}
