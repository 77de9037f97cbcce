/*
 * Gesture-unlock screen. The pattern drawn on Lock9View is turned into a digit string and compared
 * with the string stored under "lock" in SharedPreferenceUtils: a match finishes this activity,
 * and a mismatch shows an error hint. The two text links instead open LoginActivity with an int
 * extra under "star" and close this screen. Back sends the whole task to the background, so the
 * app behind this screen stays covered.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.Lock9View;

/**
 * 手势密码解锁：绘制的图案与保存的手势密码（lock）一致即解锁。
 * 忘记手势密码（17）或用其他账号（20）时去登录页
 */
public class LockActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHint;
    private TextView tvForget;
    private TextView tvOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvForget.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        // Lock9View is a local variable; after initView only the callback registered on it keeps
        // acting.
        Lock9View lock9View = (Lock9View) findViewById(R.id.lock_9_view);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] numbers) {
            }

            @Override
            public void onGestureFinished(@NonNull int[] numbers) {
                // Node numbers are joined with no separator, so nodes 1, 5, 9, 6 give "1596"; the
                // stored lock value must be in this same form.
                StringBuilder password = new StringBuilder();
                for (int i : numbers) {
                    password.append(i);
                }
                // get returns a String because the default is a String, and equals compares
                // content; finishing uncovers the activity underneath.
                if (password.toString().equals(SharedPreferenceUtils.get(LockActivity.this, "lock", ""))) {
                    finish();
                } else {
                    // Html.fromHtml renders the font tag, so only the leading word is colored; the
                    // hint stays until another attempt changes it.
                    tvHint.setText(Html.fromHtml("<font color='#EE2068'>错误</font>手势密码不正确，请重新绘制"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tvForget and tvOther are given this listener, so one of the two branches always
        // sets "star".
        Intent intent = new Intent(this, LoginActivity.class);
        if (v == tvForget) {
            //忘记手势密码：重新登录后关闭手势密码再重新设置
            intent.putExtra("star", 17);
        } else if (v == tvOther) {
            intent.putExtra("star", 20);
        }
        startActivity(intent);
        // finish comes after startActivity so the lock screen is not left in the back stack under
        // the login page.
        finish();
    }

    //解锁前不能返回到应用里
    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) hides the whole task instead of finishing it, so this screen is
        // still on top when the app is reopened.
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name built here must match the one in onPause so the start and end calls pair
        // up.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(手势密码解锁)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(手势密码解锁)");
    }
}
