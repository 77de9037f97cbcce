/*
 * Lets a user set a gesture unlock pattern by drawing it twice on a Lock9View. The gesture
 * callback turns each drawing into a digit string and rejects patterns with fewer than four nodes.
 * It stores the first valid drawing, marks its nodes on nine small preview dots, and compares
 * later drawings against it. When two drawings match, updGestureLock posts the string with the
 * stored session id. On a success code it saves the pattern locally under "lock", sets "isLock" to
 * true and shows a confirmation dialog that closes the screen.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.dialog.DialogNotification;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.ScreenDispaly;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.Lock9View;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p/>
 * 手势密码设置
 */
public class LockSetActivity extends BaseActivity {
    private TextView text, btn_right, tv_error;//提示文本

    /**
     * Holds the digit string of the first accepted drawing; every later drawing is compared
     * against it until the screen closes.
     */
    private String first_password = "";//第一次的数字值

    private RelativeLayout rel_hint;

    private ImageView img_del;

    private Lock9View lock9View;
    /**
     * The preview dots dot1 to dot9 stand for node indexes 0 to 8 as reported by the lock view.
     */
    private View dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9;

    /**
     * Counts accepted drawings, meaning those with four or more nodes. It is never reset, so after
     * a mismatch the next drawing is again checked against first_password rather than becoming a
     * new first drawing.
     */
    private int times = 0;

    private LinearLayout main;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockset);
        init();
    }

    private void init() {
        main = (LinearLayout) findViewById(R.id.main);
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);
        dot5 = findViewById(R.id.dot5);
        dot6 = findViewById(R.id.dot6);
        dot7 = findViewById(R.id.dot7);
        dot8 = findViewById(R.id.dot8);
        dot9 = findViewById(R.id.dot9);
        text = (TextView) findViewById(R.id.text);
        btn_right = (TextView) findViewById(R.id.btn_right);
        rel_hint = (RelativeLayout) findViewById(R.id.rel_hint);
        img_del = (ImageView) findViewById(R.id.img_del);
        tv_error = (TextView) findViewById(R.id.tv_error);
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onNodeConnected is left empty; all checks run in onGestureFinished once the gesture
        // ends.
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] nums) {

            }

            @Override
            public void onGestureFinished(@NonNull int[] nums) {
                // The pattern becomes the node indexes joined in drawing order, e.g. nums {0, 4,
                // 8, 5} gives "0485". Order matters, so the same dots drawn in reverse form a
                // different string.
                StringBuilder password = new StringBuilder();

                for (int i : nums) {
                    password.append(i);
                }

                // This check comes before times++, so a drawing that is too short counts as
                // neither the first nor the confirming attempt. The prompt text is hidden and the
                // error strip is shown instead.
                if (nums.length < 4) {//至少连接四个点，请重新绘制
                    text.setVisibility(View.INVISIBLE);
                    rel_hint.setVisibility(View.VISIBLE);
                    tv_error.setText(Html.fromHtml("<font color='#EE2068'>错误</font>至少连接四个点，请重新绘制"));

                    return;
                }

                times++;

                // 首次手势绘制
                if (times == 1) {
                    first_password = password.toString();//第一次的数值

                    text.setText("再次绘制解锁密码");

                    text.setVisibility(View.VISIBLE);
                    rel_hint.setVisibility(View.GONE);

                    // Highlights the preview dot for each node of the first drawing so the user
                    // can see the shape to repeat. The dots keep this state for the rest of the
                    // screen's life.
                    for (int i = 0; i < nums.length; i++) {
                        if (nums[i] == 0) {
                            dot1.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 1) {
                            dot2.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 2) {
                            dot3.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 3) {
                            dot4.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 4) {
                            dot5.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 5) {
                            dot6.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 6) {
                            dot7.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 7) {
                            dot8.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        } else if (nums[i] == 8) {
                            dot9.setBackground(getResources().getDrawable(R.drawable.circle_lock_set_dit_sel));
                        }
                    }
                }
                // 解锁密码
                else {
                    // equals compares the full ordered digit string, so both drawings must visit
                    // the same nodes in the same order.
                    if (first_password.equals(password.toString())) {//两次绘制的图案一致

                        updGestureLock(password.toString());// 上传服务器
                    } else {

                        text.setVisibility(View.INVISIBLE);
                        rel_hint.setVisibility(View.VISIBLE);
                        tv_error.setText(Html.fromHtml("<font color='#EE2068'>错误</font>两次绘制的图案不一致，请重新绘制"));
                    }
                }
            }
        });
        // The close icon only hides the error strip; it does not reset times or first_password.
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_hint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 手势密码 修改
     *
     * @param str：密码串
     */
    public void updGestureLock(final String str) {

        // Without a network it returns before show(), so no progress dialog is left open. str is
        // the digit string built in onGestureFinished.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();

        // 设置提交参数
        HashMap<String, String> params = new HashMap<>();
        // The session id is read from shared preferences with "" as the default, so the request is
        // still sent when no session is stored, just with an empty value.
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        // gestureCipherFlg is always sent as the fixed value "0" alongside the pattern.
        params.put("gestureCipherFlg", "0");
        params.put("gestureCipher", str);//手势密码串

        OkhttpUtilHelper.post("https://app1.lending.example/app_api/app/user/updgestureciphe.ajax"
                , params, null, new ResponseCallBack() {
                    @Override
                    public Object parseResponse(Response response, int id) {
                        // parseResponse returns null; onSuccess calls toString() on its response
                        // argument and parses the result as ApiResponse JSON.
                        return null;
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        toast("请检查网络连接");
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object response, int id) {
                        dismiss();
                        Gson json = new Gson();
                        ApiResponse result = json.fromJson(response.toString(), ApiResponse.class);
                        // Only code 10000 is treated as success. Any other code just dismisses the
                        // progress dialog and leaves the screen as it was, with no message.
                        if (10000 == result.getCode()) {

                            rel_hint.setVisibility(View.GONE);

                            text.setText("设置成功");
                            text.setVisibility(View.VISIBLE);

                            // The "lock" and "isLock" preferences are written only after the
                            // server accepts the pattern. SafetyActivity reads "isLock" in
                            // onResume to show its set indicator.
                            SharedPreferenceUtils.put(LockSetActivity.this, "lock", str);
                            SharedPreferenceUtils.put(LockSetActivity.this, "isLock", true);

                            final DialogNotification dialog = new DialogNotification(LockSetActivity.this,
                                    "设置成功", "您的账户在所有移动端的手势密码均为此图案，请牢记", new DialogNotification.OnSetclickListener() {
                                @Override
                                public void BtnYesOnClickListener() {
                                    // The dialog's confirm button finishes this activity,
                                    // returning to the previous screen.
                                    finish();
                                }
                            });
                            dialog.show();
                            // The window is resized after show(). Its width becomes 80% of the
                            // first value from getScreenDispaly, e.g. 1080 gives (int) 864.0 =
                            // 864.
                            Window dialogWindow = dialog.getWindow();
                            dialogWindow.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.width = (int) (ScreenDispaly.getScreenDispaly(LockSetActivity.this)[0] * 0.8);
                            dialogWindow.setAttributes(lp);
                        }
                    }
                });
    }

    private void setAnim(View v) {
        // Moves the view between -5 and +5 pixels horizontally, 100 ms per pass. A repeat count of
        // 4 gives five passes, and repeat mode 2 (Animation.REVERSE) makes alternate passes run
        // backwards, producing a shake.
        TranslateAnimation trans = new TranslateAnimation(-5F, 5F, 0F, 0F);
        trans.setInterpolator(new OvershootInterpolator());
        trans.setDuration(100);
        trans.setRepeatCount(4);
        trans.setRepeatMode(2);
        v.startAnimation(trans);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label built here matches the one passed to onPageEnd in onPause, so each start
        // has a matching end.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(手势密码设置)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(手势密码设置)");
    }
}
