/*
 * Shows two article lists fetched in one POST request, and opens a tapped article's title, time
 * and content in NewInfosActivity. onCreateView finds both lists and calls getData. The response
 * callback replaces the shared news field. When the code is 10000 and a list has entries, it
 * attaches MyAdapter01 to the hot list and MyAdapter02 to the importance list. Both adapters and
 * both click listeners read news at the moment they run, so they reflect the last parsed response.
 * context, set in onActivityCreated, is used for inflating rows and for the error toasts.
 */
package com.zaltaren.mobile.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.News;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.news.NewInfosActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.TimeUtils;
import com.zaltaren.mobile.widgets.MyListView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentInformation extends Fragment {
    View mView;
    /**
     * Host activity, assigned in onActivityCreated; both adapters inflate their rows with it and
     * both failure toasts are shown through it.
     */
    private Context context;
    private MyListView list_hot;
    private MyListView list_importance;
    /**
     * Starts as an empty News so the field is never null; each successful response overwrites it,
     * and every adapter method and click listener reads list data through this field.
     */
    private News news = new News();

    /**
     * Inflates the layout, binds both lists and starts the request right away, so data is loaded
     * again each time the view is created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_information, container, false);
        list_hot = (MyListView) mView.findViewById(R.id.list_hot);
        list_importance = (MyListView) mView.findViewById(R.id.list_importance);
        getData();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = this.getActivity();
    }

    /**
     * Sends the stored sessionId, an empty string if none was saved, and fills the two lists from
     * the reply.
     */
    public void getData() {
        // 网络请求参数
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));

        // 网络请求实现、处理
        String url = "https://app1.api-host.example/kyd_api/app/column/columnList.ajax";
        OkhttpUtilHelper.post(url, paramsMap, null, new ResponseCallBack() {
            // 请求成功后，对返回结果的处理
            @Override
            public void onSuccess(Object response, int id) {
                Log.e("--------------", "o.toString(社区资讯)：" + response.toString());
                try {
                    // A Gson parse error, or a null reached further down the chain, falls into the
                    // catch below and shows the failure toast.
                    news = new Gson().fromJson(response.toString(), News.class);
                    // The code is compared as text, so a numeric code of 10000 becomes "10000";
                    // any other code leaves both lists untouched and shows no toast.
                    String status = "" + news.getCode();
                    if ("10000".equals(status)) {
                        if (news.getResult() != null) {
                            // The adapter is attached only when the list is non-null and
                            // non-empty, because MyAdapter01.getCount calls size() on this list
                            // without its own check.
                            if(news.getResult().getColumnList()!=null && news.getResult().getColumnList().size()>0) {
                                list_hot.setAdapter(new MyAdapter01());
                                list_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent mIntent = new Intent(FragmentInformation.this.getActivity(), NewInfosActivity.class);
                                        // Extras are read from news at tap time, and the tapped
                                        // position indexes directly into the column list.
                                        mIntent.putExtra("title", news.getResult().getColumnList().get(position).getArticleTitle());
                                        mIntent.putExtra("time", news.getResult().getColumnList().get(position).getUpdTime());
                                        mIntent.putExtra("content", news.getResult().getColumnList().get(position).getArticleContent());
                                        startActivity(mIntent);
                                    }
                                });
                            }
                            // Checked independently of the column list, so one list can be filled
                            // while the other stays empty.
                            if(news.getResult().getCompanyList()!=null && news.getResult().getCompanyList().size()>0) {
                                list_importance.setAdapter(new MyAdapter02());
                                list_importance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent mIntent = new Intent(FragmentInformation.this.getActivity(), NewInfosActivity.class);
                                        mIntent.putExtra("title", news.getResult().getCompanyList().get(position).getArticleTitle());
                                        mIntent.putExtra("time", news.getResult().getCompanyList().get(position).getUpdTime());
                                        mIntent.putExtra("content", news.getResult().getCompanyList().get(position).getArticleContent());
                                        startActivity(mIntent);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // Network failures show the same message as parse failures in onSuccess.
                Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                // Nothing is converted here; onSuccess parses response.toString() with Gson
                // itself.
                return null;
            }
        });
    }

    //热点关注
    private class MyAdapter01 extends BaseAdapter {
        /**
         * The row count is the live size of the column list, which getData checked for null and
         * emptiness before attaching this adapter.
         */
        @Override
        public int getCount() {
            return news.getResult().getColumnList().size();
        }

        @Override
        public Object getItem(int position) {
            return news.getResult().getColumnList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as IDs; no stable ID is taken from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a new row: it is inflated and its TextViews are cached in a
            // ViewHolder tag. A recycled row reuses the cached holder, so findViewById runs once
            // per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_information, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(news.getResult().getColumnList().get(position).getArticleTitle());
            // The second field shows the article's update time as formatted by
            // TimeUtils.strToTime_, not the article text.
            holder.content.setText(TimeUtils.strToTime_(news.getResult().getColumnList().get(position).getUpdTime()));
            return convertView;
        }

        /**
         * Caches the row's views so rebinding a recycled row skips lookups.
         */
        class ViewHolder {
            private TextView title;
            private TextView content;
        }
    }

    //重点关注
    private class MyAdapter02 extends BaseAdapter {
        @Override
        public int getCount() {
            // Sized by the company list, which getData checked before attaching this adapter.
            return news.getResult().getCompanyList().size();
        }

        @Override
        public Object getItem(int position) {
            return news.getResult().getCompanyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_information2, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only positions 0 and 1 get a drawable; later rows leave the ImageView as the layout
            // or an earlier binding of that recycled view left it.
            if (position == 0) {
                holder.img.setImageResource(R.drawable.new_important01);
            } else if (position == 1) {
                holder.img.setImageResource(R.drawable.new_important02);
            }
            holder.title.setText(news.getResult().getCompanyList().get(position).getArticleTitle());
            holder.content.setText(TimeUtils.strToTime_(news.getResult().getCompanyList().get(position).getUpdTime()));
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView content;
            private ImageView img;
        }
    }

    @Override
    public void onResume() {
        // Start and end use the same page label, so each visit is recorded as one matched span.
        super.onResume();
        // 页面统计开始
        MobclickAgent.onPageStart(getContext(), "MainActivity(社区资讯)");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计结束
        MobclickAgent.onPageEnd(getContext(), "MainActivity(社区资讯)");
    }
}
