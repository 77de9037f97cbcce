/*
 * Fragment that only inflates the fragment_introduce layout into its container without attaching
 * it, and holds no state or logic of its own.
 */
package com.zaltaren.mobile.ui.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaren.mobile.R;

public class IntroduceFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introduce, container, false);
    }
}
