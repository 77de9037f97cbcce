/*
 * Base for the home tabs: it keeps the attaching context, cast to Activity, in mActivity for
 * subclasses to use.
 */
package com.zaltaren.mobile;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 首页各个 tab 的基类
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
