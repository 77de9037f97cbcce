/*
 * Shows the credit application screen with its back button hidden; both the confirm view and the
 * back key open MainActivity.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;

public class CreditActivity extends BaseActivity {
    private TextView tvConfig;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden, so leaving goes through the confirm view or the back key handled in onKeyDown.
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("授信申请");
        imageView = (ImageView) findViewById(R.id.img_credit);
        tvConfig = (TextView) findViewById(R.id.tv_config);
        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreditActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * Loads the give_credits drawable as an animated GIF into imageView, caching the source data
     * on disk.
     */
    private void showImg(){
        Glide.with(this)
                .load(R.drawable.give_credits)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Does not call super; starts MainActivity for the back key and returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(CreditActivity.this, MainActivity.class));
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are recorded under the label 授信申请 in onResume and onPause.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(授信申请)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(授信申请)");
    }
}
