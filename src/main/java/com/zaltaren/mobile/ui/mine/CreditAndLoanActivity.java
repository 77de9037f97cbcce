/*
 * Hosts the two credit tabs in a ViewPager beneath a header with two tab labels and a sliding
 * underline. onCreate sets the title and the back button, installs an adapter, and calls
 * initViewpager, which sizes the underline to a quarter of the screen width, installs a fresh
 * adapter, and wires tab taps and page-change events. The two fragment fields are shared with the
 * adapter, which fills them when it builds the fragments and again in instantiateItem. Tab taps
 * and page selection call refreshData on whichever fragment the fields then hold.
 */
package com.zaltaren.mobile.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CreditAndLoanActivity extends BaseActivity {
    private TextView tab01;
    private TextView tab02;
    private ViewPager viewPager;
    /**
     * Underline under the active tab; its width and position are set in initViewpager.
     */
    private View tabline;
    /**
     * Set by the adapter and read by the tab and page listeners; null checks guard each use.
     */
    private CreditAndLoadFragment1 creditAndLoadFragment1;
    private CreditAndLoadFragment2 creditAndLoadFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditandloan);
        ((TextView)findViewById(R.id.title_text)).setText("信贷入驻");
        ImageView btnback = (ImageView)findViewById(R.id.btn_back);
        btnback.setVisibility(View.VISIBLE);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back button closes this screen.
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabline = findViewById(R.id.page_tab_line);
        tab01 = (TextView) findViewById(R.id.page_tab0);
        tab02 = (TextView) findViewById(R.id.page_tab1);

        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        initViewpager();
    }


    private void initViewpager(){
        // Each tab spans half the screen and the underline is half a tab wide: width 1080 gives
        // tabwidth 270.
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int tabwidth = width/4;
        // Posted so the layout params are read after the view has been laid out.
        tabline.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabline.getLayoutParams();
                layoutParams.width = tabwidth;
                tabline.setLayoutParams(layoutParams);
                // Centers the line under the first tab: (1080/2 - 270)/2 = 135.
                tabline.setX((width/2-tabwidth)/2);
            }
        });
        // This adapter replaces the one set in onCreate, and its constructor reassigns both
        // fragment fields to new instances.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        findViewById(R.id.rel_tab01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab refreshes its fragment even when that tab is already showing.
                viewPager.setCurrentItem(0);
                if (creditAndLoadFragment1 != null){
                    creditAndLoadFragment1.refreshData();
                }
            }
        });
        findViewById(R.id.rel_tab02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                if (creditAndLoadFragment2 != null){
                    creditAndLoadFragment2.refreshData();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabline.getLayoutParams();
                // Slides the line with the page: position 0 at offset 0.5 on a 1080-wide screen
                // gives 270, and a full move to page 1 gives 540.
                layoutParams.leftMargin = (int) ((position + positionOffset) * getResources().getDisplayMetrics().widthPixels / 2);
                tabline.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the selected label, greys the other, and reloads the newly shown tab.
                switch (position){
                    case 0:
                        tab01.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tab02.setTextColor(Color.parseColor("#404040"));
                        if (creditAndLoadFragment1 != null){
                            creditAndLoadFragment1.refreshData();
                        }
                        break;
                    case 1:
                        tab01.setTextColor(Color.parseColor("#404040"));
                        tab02.setTextColor(getResources().getColor(R.color.colorPrimary));
                        if (creditAndLoadFragment2 != null){
                            creditAndLoadFragment2.refreshData();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter{
        /**
         * Fixed order: index 0 is the applications tab and index 1 the products tab.
         */
        List<android.support.v4.app.Fragment> fragmentBases;
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Builds both fragments up front, so getItem only returns prebuilt instances.
            initFragment(fm);
        }

        private void initFragment(FragmentManager fm){
            fragmentBases = new ArrayList<>();
            creditAndLoadFragment1 = new CreditAndLoadFragment1();
            creditAndLoadFragment2 = new CreditAndLoadFragment2();
            fragmentBases.add(creditAndLoadFragment1);
            fragmentBases.add(creditAndLoadFragment2);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, such as one
            // restored after recreation, so the fields are pointed at the instance actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof CreditAndLoadFragment1) {
                creditAndLoadFragment1 = (CreditAndLoadFragment1) item;
            } else if (item instanceof CreditAndLoadFragment2) {
                creditAndLoadFragment2 = (CreditAndLoadFragment2) item;
            }
            return item;
        }
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Only called for a page with no fragment yet in the FragmentManager.
            return fragmentBases.get(position);
        }

        @Override
        public int getCount() {
            // Always 2, matching the two tabs.
            return fragmentBases.size();
        }
    }
}
