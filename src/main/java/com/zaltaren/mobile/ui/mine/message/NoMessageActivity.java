/*
 * Shows the empty message-center screen. It sets the activity_no_message layout, runs the base
 * initView, then sets the title bar text; the layout must already be set for findViewById to find
 * title_text.
 */
package com.zaltaren.mobile.ui.mine.message;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

/**
 * 消息中心：暂无消息
 */
public class NoMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_message);
        initView();
        ((TextView) findViewById(R.id.title_text)).setText("消息中心");
    }
}
