/*
 * Fragment that only inflates the fragment_hasquestion layout and returns it. It keeps no fields
 * and attaches no listeners, so any content or behaviour comes from that layout alone.
 */
package com.zaltaren.mobile.ui.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaren.mobile.R;

public class QuestionHasFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hasquestion, container, false);

        return view;
    }
}
