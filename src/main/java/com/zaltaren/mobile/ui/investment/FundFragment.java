/*
 * Lists fund products for the user's stored secondChannelCode. getData fetches the list once when
 * the view is created. On code 10000 it keeps the parsed ItouList in a field and builds a new
 * ItouAdapter from it. Row clicks index into that same list and pass the row's product key and id
 * to DetailsActivity.open.
 */
package com.zaltaren.mobile.ui.investment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.ItouAdapter;
import com.zaltaren.mobile.bean.ItouList;
import com.zaltaren.mobile.bean.Loan;
import com.zaltaren.mobile.http.HttpConstant;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 基金类：i投理财产品列表
 */
public class FundFragment extends Fragment {

    private ListView listView;
    /**
     * Set only on a successful reply, and the click listener reads rows from it, so positions
     * match the data the adapter was built from.
     */
    private ItouList itouList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund, container, false);
        listView = (ListView) view.findViewById(R.id.lv_fund);
        // Visible while no adapter is set, that is, before the first successful load or after a
        // failed one.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the result list directly, since the adapter was built from that
                // list.
                Loan loan = itouList.getResult().get(position);
                DetailsActivity.open(FundFragment.this, loan.getLoanRequest().getProductKey(), loan.getId());
            }
        });
        getData();
        return view;
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("secondChannelCode", (String) SharedPreferenceUtils.get(getActivity(), "secondChannelCode", ""));
        OkhttpUtilHelper.get(HttpConstant.API_Url.HOME_ITOU_LIST, params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object body, int id) {
                ItouList list = new Gson().fromJson(body.toString(), ItouList.class);
                // Success needs a parsed object, code 10000 and a non-null result; a parsed reply
                // that fails either of the last two shows its message instead.
                if (list != null && 10000 == list.getCode() && list.getResult() != null) {
                    itouList = list;
                    // Each successful load creates a new adapter instead of updating the old one.
                    listView.setAdapter(new ItouAdapter(itouList, getActivity()));
                } else if (list != null && getActivity() != null) {
                    // getActivity() is checked because the fragment may be detached when the reply
                    // arrives.
                    Toast.makeText(getActivity(), list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
