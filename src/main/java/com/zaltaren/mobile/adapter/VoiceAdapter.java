/*
 * Shows a mixed list of two row layouts, picked by each VoiceBean's type. Type 1 rows show a
 * duration and a play icon, and type 2 rows show the bean's address text. The type reported by
 * getItemViewType lets ListView hand back only a recycled view of the same type. That is why the
 * holder cast from a recycled view's tag matches the type being bound.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.VoiceBean;

import java.util.List;

public class VoiceAdapter extends BaseAdapter {
    private List<VoiceBean> list;
    Context context;
    MediaPlayer mediaPlayer;


    public VoiceAdapter(List<VoiceBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Each row's id is its position.
        return i;
    }

    /**
     * 返回所有的layout的数量
     */
    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type, and every value returned by
        // getItemViewType must lie in 0..2 for these pools.
        return 3;
    }


    /**
     * 返回每个布局的常量
     */
    @Override
    public int getItemViewType(int position) {


        // The bean's own type is used directly as the view type, so the bean type values and the
        // layout choice in getView must agree.
        return list.get(position).getType();
    }

    public class ViewHolder {
        TextView time;
        ImageView imageView;
    }

    public class ViewHolder2 {
        TextView answer;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        ViewHolder comment = null;
        ViewHolder2 answer = null;

        //每个条目的类型
        int type = getItemViewType(i);
        VoiceBean voiceBean = list.get(i);
        // Only a new row needs inflating, and the layout and holder class are picked by type.
        if (convertview == null) {

            //根据type不同，创建不同的View
            switch (type) {

                case 1:
                    convertview = LayoutInflater.from(context).inflate(R.layout.voice_item, null);
                    comment = new ViewHolder();
                    comment.time = (TextView) convertview.findViewById(R.id.voice_long);
                    comment.imageView = (ImageView) convertview.findViewById(R.id.voice_play);
                    convertview.setTag(comment);
                    break;

                case 2:
                    convertview = LayoutInflater.from(context).inflate(R.layout.list_answeritem, null);
                    answer = new ViewHolder2();
                    answer.answer = (TextView) convertview.findViewById(R.id.answer);
                    convertview.setTag(answer);
                    break;


            }


        } else {

            //根据type不同，直接使用不同的view
            switch (type) {

                case 1:
                    // The cast is sound because ListView only passes back a recycled view whose
                    // type matches this position's type.
                    comment = (ViewHolder) convertview.getTag();
                    break;

                case 2:
                    answer = (ViewHolder2) convertview.getTag();
                    break;
            }
        }
        //对数据，图片加载
        if (type == 1) {
            comment.time.setText(voiceBean.getTime());
            comment.imageView.setImageResource(R.drawable.play3);

        } else if (type == 2) {
            answer.answer.setText(voiceBean.getAddress());
        }
        return convertview;
    }

}
