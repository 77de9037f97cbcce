/*
 * Shows a new-user red-packet screen whose single image button leads to one of two screens, chosen
 * by the integer message extra, which defaults to 0. A message of 17 or 20 opens LockActivity; any
 * other value sets MainActivity.index to 0 and opens MainActivity. Either way this screen then
 * finishes.
 */
package com.zaltaren.mobile.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.ui.mine.safety.LockActivity;

public class OpenRedPacketActivity extends BaseActivity {
    private ImageView ivSeekOne;
    private TextView tvSeekTwo;
    private int message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_packet);
        initView();
        initDate();
        click();

    }

    private void initDate() {
        // Read once in onCreate; the click handler compares against this stored value.
        message = getIntent().getIntExtra("message", 0);//在需要的Activity里面获取Intent
    }

    private void click() {
        ivSeekOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(message == 17||message == 20){
                    startActivity(new Intent(new Intent(OpenRedPacketActivity.this, LockActivity.class)));
                }else{
                    // Set before startActivity so the value is already in place when MainActivity
                    // is launched.
                    MainActivity.index = 0;
                    startActivity(new Intent(OpenRedPacketActivity.this,MainActivity.class));
                }
                // Finishing after starting the next screen removes this one from the back stack,
                // so pressing back does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();//子类重写父类方法时,要调用父类方法
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("新手红包");
        ivSeekOne = (ImageView) findViewById(R.id.iv_seek_one);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(" + "新手红包" + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(" + "新手红包" + ")");
    }
}
