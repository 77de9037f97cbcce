/*
 * Pages a fixed list of fragments in a ViewPager. The constructor wires it up, making it both the
 * pager's adapter and one of its page change listeners. On page selection it forwards the position
 * to the optional OnExtraPageChangeListener; scroll callbacks are ignored.
 */
package com.zaltaren.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Fragment 页面的适配器：创建时就设置给 ViewPager 并监听翻页，翻页后通知 OnExtraPageChangeListener
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private List<Fragment> fragments;
    private OnExtraPageChangeListener onExtraPageChangeListener;

    public CommonFragmentAdapter(List<Fragment> fragments, FragmentManager fragmentManager, ViewPager viewPager) {
        super(fragmentManager);
        this.fragments = fragments;
        // Attaching happens inside the constructor, so the pager starts paging as soon as this
        // object exists; callers must not expect to set the adapter themselves.
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only the first time its position is needed;
        // afterwards it reuses the instance the fragment manager holds.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no listener set, selection changes are dropped; a listener set later misses earlier
        // selections.
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }
}
