/*
 * Shows a static community-service screen: onCreate sets the layout, then initView runs the base
 * setup and sets the title.
 */
package com.zaltaren.mobile.ui.community;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

/**
 * 社区服务(门禁)
 */
public class CommunityServiceActivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        // This has to follow setContentView, since the title view is looked up in that layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("社区服务");
    }
}
