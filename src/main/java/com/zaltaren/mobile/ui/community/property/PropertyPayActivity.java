/*
 * Screen for adding a property-fee payment account. It holds a three-page ViewPager (location, ID
 * card, family) with a row of tabs above it, and tapping a tab frame selects its page by index.
 * Page changes reported through the CommonFragmentAdapter listener recolour the tab labels and
 * underlines. The account type passed in by the previous screen is kept and exposed through
 * getOwnerAccountType. Choosing the location or family tab hides the soft keyboard; whether the
 * keyboard is showing is judged by comparing the window's visible frame with the root view height.
 */
package com.zaltaren.mobile.ui.community.property;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayActivity extends BaseActivity {

    @InjectView(R.id.btn_back)
    ImageView btnBack;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.btn_right)
    TextView btnRight;
    @InjectView(R.id.main_title)
    LinearLayout mainTitle;
    @InjectView(R.id.tv_location)
    TextView tvLocation;
    @InjectView(R.id.location_line)
    View locationLine;
    @InjectView(R.id.fl_location)
    FrameLayout flLocation;
    @InjectView(R.id.tv_idcard)
    TextView tvIdcard;
    @InjectView(R.id.idcard_line)
    View idcardLine;
    @InjectView(R.id.fl_idcard)
    FrameLayout flIdcard;
    @InjectView(R.id.tv_family)
    TextView tvFamily;
    @InjectView(R.id.family_line)
    View familyLine;
    @InjectView(R.id.fl_family)
    FrameLayout flFamily;
    @InjectView(R.id.property_vp)
    ViewPager propertyVp;

    private String ownerAccountType;//业主账户类型
    /**
     * The order of this list sets the page indices: 0 is location, 1 is ID card, 2 is family.
     * onViewClicked and switchBtnList both depend on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the last measured keyboard height and is overwritten on every
     * getSupportSoftInputHeight call.
     */
    private int softInputHeight;

    /**
     * Returns null until initView has read the intent, and also when the extra was not supplied.
     */
    public String getOwnerAccountType() {
        return ownerAccountType;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_propertypay);
        // Called with false before injection. This activity's own onResume and onPause make no
        // page-start or page-end calls.
        MobclickAgent.openActivityDurationTrack(false);
        ButterKnife.inject(this);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("新增缴费帐户");
        btnRight.setText("上海");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setTextColor(getResources().getColor(R.color.colorPrimary));

        // A limit of 3 covers all three pages, so no fragment is destroyed when switching tabs.
        propertyVp.setOffscreenPageLimit(3);
        // This runs before the intent extra is read, so ownerAccountType is still null while the
        // pages are set up.
        initInvsetViewPager();

        //接收上个页面传过来的参数
        ownerAccountType = getIntent().getStringExtra("ownerAccountType");
    }

    @OnClick({R.id.fl_location, R.id.fl_idcard, R.id.fl_family})
    public void onViewClicked(View view) {
        // The page indices match the order in which fragments were added in initInvsetViewPager.
        switch (view.getId()) {
            case R.id.fl_location:
                propertyVp.setCurrentItem(0);
                hideKey();
                break;
            case R.id.fl_idcard:
                propertyVp.setCurrentItem(1);
                // The ID card tab is the only one that leaves the keyboard as it is.
                break;
            case R.id.fl_family:
                propertyVp.setCurrentItem(2);
                hideKey();
                break;
        }
    }

    /** 隐藏软键盘
     *
     */
    private void hideKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isSoftInputShown()) {
            // toggleSoftInput flips the current state, so the isSoftInputShown check is what stops
            // it from opening a hidden keyboard.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initListener() {
    }

    private void initInvsetViewPager() {
        fragments.add(new LocationFragment());
        fragments.add(new IDCardFragment());
        fragments.add(new FamilyFragment());

        // The adapter receives the pager directly and is not stored. Only its page listener links
        // back to this activity.
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(fragments, getSupportFragmentManager(), propertyVp);
        adapter.setOnExtraPageChangeListener(new CommonFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                // i is the selected page index and is passed straight to switchBtnList.
                switchBtnList(i);
            }
        });

    }

    private void switchBtnList(int i) {
        // Each case highlights one tab in the primary colour and resets the other two to the tab
        // text colour with white underlines. Any index outside 0 to 2 changes nothing.
        switch (i) {
            case 0:
                tvLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
                locationLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tvIdcard.setTextColor(getResources().getColor(R.color.tabTextColor));
                idcardLine.setBackgroundColor(getResources().getColor(R.color.white));

                tvFamily.setTextColor(getResources().getColor(R.color.tabTextColor));
                familyLine.setBackgroundColor(getResources().getColor(R.color.white));

                break;
            case 1:
                tvLocation.setTextColor(getResources().getColor(R.color.tabTextColor));
                locationLine.setBackgroundColor(getResources().getColor(R.color.white));

                tvIdcard.setTextColor(getResources().getColor(R.color.colorPrimary));
                idcardLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tvFamily.setTextColor(getResources().getColor(R.color.tabTextColor));
                familyLine.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tvLocation.setTextColor(getResources().getColor(R.color.tabTextColor));
                locationLine.setBackgroundColor(getResources().getColor(R.color.white));

                tvIdcard.setTextColor(getResources().getColor(R.color.tabTextColor));
                idcardLine.setBackgroundColor(getResources().getColor(R.color.white));

                tvFamily.setTextColor(getResources().getColor(R.color.colorPrimary));
                familyLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * 判断软键盘是否显示
     */
    private boolean isSoftInputShown() {
        // Any nonzero height counts as shown, including a negative result from the subtraction
        // below.
        return getSupportSoftInputHeight() != 0;
    }

    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // Example: a root height of 1920 and a visible bottom of 1100 give 820 pixels.
        softInputHeight = screenHeight - r.bottom;
        // With a 120-pixel button bar, the 820 example drops to 700 on these versions.
        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        return softInputHeight;
    }

    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Example: a real height of 1920 and a usable height of 1800 give a 120-pixel bar. Equal
        // heights give 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
