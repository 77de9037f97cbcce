/*
 * Supplies a fixed list of fragments to a pager, one page per fragment, in list order.
 */
package com.zaltaren.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.mFragmentList = mFragments;
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount equals the list size, so the modulo leaves every valid position unchanged. The
        // list must be non-empty, or the modulo divides by zero.
        return mFragmentList.get(position % mFragmentList.size());
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
