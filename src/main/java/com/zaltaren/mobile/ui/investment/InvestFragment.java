/*
 * Shows a two-page ViewPager, FixedFragment and then FundFragment, with two text tabs that switch
 * pages and restyle when the page changes. newInstance stores a "param" value, onCreateView copies
 * it into mParam1, and onActivityCreated finds the tabs and pager before calling initViewpager,
 * which uses mParam1 to pick the starting page. A guide dialog is shown on page 0 only while the
 * stored flag "isIn" is false, and showing it sets the flag to true. onResume and onPause report
 * the page start and end to the analytics agent.
 */
package com.zaltaren.mobile.ui.investment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.MyFragmentAdapter;
import com.zaltaren.mobile.dialog.DialogGuide;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class InvestFragment extends Fragment {

    private View mView;

    private TextView tab1;  //固收类
    private TextView tab2;  //基金类

    public ViewPager viewPager;
    MyFragmentAdapter myFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Stays "01" (first page) when no arguments are set. A value other than "01" or "02" leaves
     * the pager on item 0 without changing any tab style.
     */
    String mParam1 = "01";// 根据传值展示相应条目
    /**
     * Public and replaced each time the guide is shown; it stays null if the guide never appears.
     */
    public DialogGuide dialogGuide = null;

    /**
     * Using the no-arg constructor instead leaves the arguments null, so mParam1 keeps "01".
     */
    public static InvestFragment newInstance(String param) {
        InvestFragment fragment = new InvestFragment();

        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        fragment.setArguments(bundle);

        return fragment;
    }

    public InvestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_invest, container, false);

        if (getArguments() != null) {
            mParam1 = getArguments().getString("param");
        }

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tab1 = (TextView) mView.findViewById(R.id.tv01);
        tab2 = (TextView) mView.findViewById(R.id.tv02);

        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        initViewpager();

        // The guide is shown here only when the pager starts on page 0. A "02" start defers it to
        // the first later selection of page 0 in onPageSelected.
        boolean isIn = (boolean) SharedPreferenceUtils.get(getActivity(), "isIn", false);
        if (!isIn && viewPager.getCurrentItem() == 0) {
            dialogGuide = new DialogGuide(getActivity());
            dialogGuide.mengcengDialog();
            SharedPreferenceUtils.put(getActivity(), "isIn", true);
        }
    }

    private void initViewpager() {
        // Index order matters: 0 must match tab1 and 1 must match tab2, and the switch in
        // onPageSelected depends on both.
        mFragmentList.add(new FixedFragment());
        mFragmentList.add(new FundFragment());

        // There are only two pages, so a limit of 2 keeps both alive and switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), mFragmentList);
        viewPager.setAdapter(myFragmentAdapter);

        // These jumps run before the page-change listener is added below, so onPageSelected does
        // not fire for the starting page. That is why the "02" path calls selTab2 itself.
        if (mParam1.equals("01")) {
            viewPager.setCurrentItem(0);
        } else if (mParam1.equals("02")) {
            viewPager.setCurrentItem(1, false);
            selTab2();
        }

        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For the selected tab this sets primary-colour text and the "_sel" drawable; the
                // other tab gets white text and the plain drawable.
                switch (position) {
                    case 0:
                        tab1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                        tab2.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tab1.setBackground(getActivity().getResources().getDrawable(R.drawable.radius_investment_tab_left_sel));
                        tab2.setBackground(getActivity().getResources().getDrawable(R.drawable.radius_investment_tab_right));

                        // This is the same check as in onActivityCreated. Both paths read "isIn"
                        // before showing and store true afterwards, so once the flag is saved
                        // neither path shows the guide again.
                        boolean isIn = (boolean) SharedPreferenceUtils.get(getActivity(), "isIn", false);
                        if (!isIn) {
                            dialogGuide = new DialogGuide(getActivity());
                            dialogGuide.mengcengDialog();
                            SharedPreferenceUtils.put(getActivity(), "isIn", true);
                        }
                        break;
                    case 1:
                        selTab2();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the selected style for the second tab. It is shared by the "02" start path and by
     * onPageSelected(1).
     */
    private void selTab2() {
        tab1.setTextColor(getActivity().getResources().getColor(R.color.white));
        tab2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        tab1.setBackground(getActivity().getResources().getDrawable(R.drawable.radius_investment_tab_left));
        tab2.setBackground(getActivity().getResources().getDrawable(R.drawable.radius_investment_tab_right_sel));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so each start has a matching end.
        MobclickAgent.onPageStart(getContext(), "MainActivity(投资)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(), "MainActivity(投资)");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
