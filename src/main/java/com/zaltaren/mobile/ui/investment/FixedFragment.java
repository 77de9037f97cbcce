/*
 * Lists the currently open fixed-income products and links to three zone lists. onCreateView wires
 * the VIP, WUYE and YGJPY entries to PruductListActivity with a "type" extra, attaches an
 * InvestmentAdapter to the list and requests one page of products. A tapped row goes through
 * DetailsActivity.open, which applies its login and manager checks. The adapter is the state
 * shared by the request callback and the click listener.
 */
package com.zaltaren.mobile.ui.investment;

import android.content.Intent;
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
import com.zaltaren.mobile.adapter.InvestmentAdapter;
import com.zaltaren.mobile.bean.ItouListResponse;
import com.zaltaren.mobile.bean.Loan_itou;
import com.zaltaren.mobile.http.HttpConstant;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 固收类：各专区入口（产品列表）和在售产品
 */
public class FixedFragment extends Fragment {

    /**
     * Filled by getData; item clicks read from this same adapter, so positions match the loaded
     * rows.
     */
    private InvestmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fixed, container, false);
        view.findViewById(R.id.tv_vip).setOnClickListener(zoneClick("VIP"));
        view.findViewById(R.id.tv_wuye).setOnClickListener(zoneClick("WUYE"));
        view.findViewById(R.id.tv_ygjpy).setOnClickListener(zoneClick("YGJPY"));

        ListView listView = (ListView) view.findViewById(R.id.lv_fixed);
        // The empty view shows until results arrive, and again if the loaded list is empty.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new InvestmentAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Loan_itou loan = (Loan_itou) adapter.getItem(position);
                // open() casts the hosting activity to BaseActivity in the FUDAI case, so this
                // fragment has to be hosted by one.
                DetailsActivity.open(FixedFragment.this, loan.getLoanRequest().getProductKey(), loan.getId());
            }
        });
        getData();
        return view;
    }

    //打开某个专区的产品列表
    private View.OnClickListener zoneClick(final String type) {
        // type is final so the anonymous listener can capture it; each zone gets its own listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PruductListActivity.class).putExtra("type", type));
            }
        };
    }

    //在售产品
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        // Only the first page of up to 30 OPENED products is requested, and nothing loads later
        // pages.
        params.put("currentPage", "1");
        params.put("pageSize", "30");
        params.put("status", "OPENED");
        // The channel comes from the stored "secondChannelCode", or is empty if none is saved.
        params.put("channelCode", (String) SharedPreferenceUtils.get(getActivity(), "secondChannelCode", ""));
        OkhttpUtilHelper.get(HttpConstant.API_Url.API_LOAN_PRODUCT, params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // The fragment may be detached by the time the reply arrives; getActivity() is
                // then null and the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object body, int id) {
                ItouListResponse response = new Gson().fromJson(body.toString(), ItouListResponse.class);
                // The reply's code is not checked here; any parsed reply with results replaces the
                // list, and otherwise the list stays as it was.
                if (response != null && response.getResults() != null) {
                    adapter.setDates(response.getResults());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
