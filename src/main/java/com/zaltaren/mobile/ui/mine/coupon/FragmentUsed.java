/*
 * Supplies the layout for the used-coupons tab and reports it to MobclickAgent as its own page.
 * onResume sends onPageStart and onPause sends onPageEnd, both with the same fixed page name, so
 * the two calls pair up for each visible period.
 */
package com.zaltaren.mobile.ui.mine.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.R;

public class FragmentUsed extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_used,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getContext(),"CouponActivity(已使用优惠券)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(),"CouponActivity(已使用优惠券)");
    }
}
