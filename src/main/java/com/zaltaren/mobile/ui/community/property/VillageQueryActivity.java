/*
 * Shows the residential communities of the district passed in the launching intent, lets the user
 * filter them by name or pinyin, and returns the chosen one to the caller. onCreate binds the
 * views, and initView then fetches the list once. The response is stored in seachBean, each entry
 * gets a pinyin string, and initRecyclerView builds the adapter. Typing (onTextChanged) or tapping
 * the search icon (seachItem) filters seachBean's full list into the adapter. Tapping a row sets
 * result 300 with the name, road and house number, then finishes. Both filters do nothing until a
 * successful response has arrived.
 */
package com.zaltaren.mobile.ui.community.property;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.SeachBean;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.HanziToPinyin;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements TextWatcher so the activity itself receives edits from seachEt. Only onTextChanged
 * acts on them.
 */
public class VillageQueryActivity extends BaseActivity implements TextWatcher{

    @InjectView(R.id.seach_et)
    EditText seachEt;
    @InjectView(R.id.seach_iv)
    ImageView seachIv;
    @InjectView(R.id.village_rv)
    RecyclerView villageRv;
    @InjectView(R.id.village_tv)
    TextView villageTv;
    /**
     * Read once from the "district" extra, then used in the request, the header text and each
     * row's address.
     */
    private String district;
    /**
     * Holds the full, unfiltered server result. It stays null until a response with code 10000
     * arrives, and both filters test for that before running.
     */
    private SeachBean seachBean;
    /**
     * Created only in initRecyclerView, which is why the filters null-check it.
     */
    private QuickSeachAdapter quickSeachAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject so the views exist, and inject must run before
        // initView, which writes villageTv and later fills villageRv.
        setContentView(R.layout.actiivty_villagequery);
        ButterKnife.inject(this);
        initView();
        initListener();
    }

    private void initListener() {
        seachEt.addTextChangedListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        district = getIntent().getStringExtra("district");
        // The header is a fixed city prefix followed by the district.
        villageTv.setText("上海 上海市 " + district);
        getXiaoQunMessage();
    }

    private void getXiaoQunMessage() {
        // With no network it shows a toast and returns before show(), so nothing needs dismissing
        // and the list stays empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("city", "上海市");
        params.put("district", district);
        // Sends the stored sessionId, a fixed city and the district as parameters. The callback
        // handles failure, the known response codes and any other code.
        OkhttpUtilHelper.get("https://app.example/api/community/info/index.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int requestId) {
                Toast.makeText(VillageQueryActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int requestId) {
                return null;
            }

            @Override
            public void onSuccess(Object response, int requestId) {
                // dismiss() runs first in both onFail and onSuccess, so the show() above is closed
                // on every path through the callback.
                dismiss();
                Gson gson = new Gson();
                // The body is parsed twice: first as ApiResponse to read the code, then as
                // SeachBean for the results, and the second parse happens only on code 10000.
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class
                );
                if (10000 == apiResponse.getCode()) {
                    seachBean = gson.fromJson(response.toString(), SeachBean.class
                    );
                    // Each entry gets the pinyin of its community name, so the filters can match
                    // Latin input as well as characters.
                    for (int i = 0; i < seachBean.getResult().size(); i++) {
                        seachBean.getResult().get(i).
                                setPinyin(HanziToPinyin.getPinYin(seachBean.getResult().get(i).getCommunityName()));
                    }
                    initRecyclerView();
                } else if (9999 == apiResponse.getCode()) {
                    SharedPreferenceUtils.removePreference(VillageQueryActivity.this);
                    Intent intent = new Intent(VillageQueryActivity.this, LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    Toast.makeText(VillageQueryActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initRecyclerView() {
        villageRv.setLayoutManager(new LinearLayoutManager(this));
        quickSeachAdapter = new QuickSeachAdapter(seachBean.getResult());
        quickSeachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's current data, which setNewData replaces when
                // filtering, so the position refers to the filtered row the user tapped.
                String name = quickSeachAdapter.getItem(position).getCommunityName();
                String road = quickSeachAdapter.getItem(position).getRoad();
                String houseNum = quickSeachAdapter.getItem(position).getHouseNum();
                Intent intent = new Intent();
                intent.putExtra("communityName", name);
                intent.putExtra("road", road);
                intent.putExtra("houseNum", houseNum);
                // The caller receives result code 300 with these three extras, and finish()
                // returns to it straight away.
                VillageQueryActivity.this.setResult(300, intent);
                finish();
            }
        });

        villageRv.setAdapter(quickSeachAdapter);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        // Reserves 2 pixels below each row and draws the line_divider drawable there.
        villageRv.addItemDecoration(new SimpleDividerItemDecoration(this, drawable, 2));
    }

    @OnClick(R.id.seach_iv)
    public void onViewClicked(View view) {
        // Only the search icon is routed here, through the listener the injector sets.
        switch (view.getId()) {
            case R.id.seach_iv:
                seachItem();
                break;
        }
    }

    /**
     * Filters on the current edit text using the same matching as onTextChanged. For example, with
     * "ab" typed it keeps entries whose name or pinyin contains "ab", while empty text matches
     * every entry and restores the full list.
     */
    private void seachItem() {
        if (seachBean == null) {
            return;
        }
        List<SeachBean.ResultBean> list = new ArrayList<>();
        for (SeachBean.ResultBean resultBean : seachBean.getResult()) {
            // Uses String.contains, so matching is a case-sensitive substring test on either
            // field.
            if (resultBean.getCommunityName().contains(seachEt.getText().toString()) || resultBean.getPinyin().contains(seachEt.getText().toString())) {
                list.add(resultBean);
            }
        }
        if (quickSeachAdapter != null) {
            quickSeachAdapter.setNewData(list);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (seachBean == null) {
            return;
        }
        // Always filters from seachBean's full list rather than the list now shown, so deleting
        // characters widens the results again.
        List<SeachBean.ResultBean> list = new ArrayList<>();
        for (SeachBean.ResultBean resultBean : seachBean.getResult()) {
            if (resultBean.getCommunityName().contains(s) || resultBean.getPinyin().contains(s)) {
                list.add(resultBean);
            }
        }
        if (quickSeachAdapter != null) {
            quickSeachAdapter.setNewData(list);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public class QuickSeachAdapter extends BaseQuickAdapter<SeachBean.ResultBean, BaseViewHolder> {
        /**
         * Assigned only in the constructor, so it keeps the list the adapter was created with.
         */
        List<SeachBean.ResultBean> payList;
        public QuickSeachAdapter(  List<SeachBean.ResultBean> data) {
            super(R.layout.seach_item, data);
            payList = data;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        protected void convert(final BaseViewHolder helper, SeachBean.ResultBean item) {
            // The address joins a fixed city name, the district, the road and the house number
            // with no separators.
            helper.setText(R.id.seach_name, item.getCommunityName())
                    .setText(R.id.seach_address, "上海市" + district + item.getRoad() + item.getHouseNum());
        }
    }



    /**
     * Draws a divider of fixed height under each visible row of a RecyclerView.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private int mDividerHeight;


        public SimpleDividerItemDecoration(Context context, int mDividerHeight) {
            // Always uses the line_divider drawable.
            this.mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
            this.mDividerHeight = mDividerHeight;
        }

        /**
         * 自定义分割线
         */
        public SimpleDividerItemDecoration(Context context, Drawable dividerDrawable, int dividerHeight) {
            // A null drawable falls back to the same line_divider default.
            if (dividerDrawable == null) {
                this.mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
            } else {
                this.mDivider = dividerDrawable;
            }
            this.mDividerHeight = dividerHeight;
        }

        /**
         * 下面计算主要用来确定item的位置,类似于相对布局
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever super set: the gap is mDividerHeight pixels below each child and
            // nothing on the other sides.
            outRect.set(0, 0, 0, mDividerHeight);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Dividers span the parent's width minus its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // For example, a child with bottom 120, bottomMargin 0 and height 2 gets bounds
                // from 120 to 122, which is the gap reserved by getItemOffsets. onDrawOver draws
                // after the children, so the line sits on top of them.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDividerHeight;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * 界面统计
     */

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the local class name plus a fixed label in parentheses. onPageEnd
        // builds the identical string so the start and end events pair up.
        MobclickAgent.onPageStart(this, this.getLocalClassName() +
                "(" + "选择小区" + ")");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() +
                "(" + "选择小区" + ")");
    }
}
