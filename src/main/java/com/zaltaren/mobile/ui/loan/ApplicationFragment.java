/*
 * Supplies a fragment whose view is the fragment_application layout, inflated without attaching it
 * to the container and returned for the fragment manager to place; it keeps no state and has no
 * other behaviour.
 */
package com.zaltaren.mobile.ui.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaren.mobile.R;

public class ApplicationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_application, container, false);
        return view;

    }
}
