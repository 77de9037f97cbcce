/*
 * Screen for turning the gesture lock on, off or changing it, driven by the "isLock" shared
 * preference. onResume reads that flag every time to pick the title text and switch icon, so the
 * screen shows the new state after returning from LockSetActivity. Both the modify row and the
 * switch icon first open DialogLoginLock, and only its loginSucceed callback acts. Turning the
 * lock on or changing it opens LockSetActivity. Turning it off calls updGestureLock, which posts
 * the session to the server and clears the local lock state only after a success code. initView
 * must run before click, because click attaches listeners to the views that initView finds.
 */
package com.zaltaren.mobile.ui.mine.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.dialog.DialogLoginLock;
import com.zaltaren.mobile.dialog.DialogNotification;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.myinterface.DoLoginListenning;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.ScreenDispaly;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe 手势密码
 */
public class SafetyLockActivity extends BaseActivity {

	private RelativeLayout rlAlterLockGesture;// 去设置手势密码
	private ImageView imgLockGesture;// 控制手势密码开关
	private TextView tvGestureLock;// 手势密码标题
	private boolean isLock;
	private RelativeLayout rlSwitch;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_password);
		initView();
		click();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this, getLocalClassName() + "(手势密码)");
		// The off branch does not change the modify row's visibility; only a successful turn-off
		// in updGestureLock hides it.
		if ((boolean) SharedPreferenceUtils.get(SafetyLockActivity.this, "isLock", false)) {// 已开启
			rlAlterLockGesture.setVisibility(View.VISIBLE);// 修改手势密码按钮显示
			tvGestureLock.setText("修改手势密码");// 主标题 显示 修改手势密码
			imgLockGesture.setImageDrawable(getResources().getDrawable(R.drawable.icon_lock_yes));// 开关
		} else {// 未开启
			tvGestureLock.setText("设置手势密码");// 主标题显示设置手势密码
			imgLockGesture.setImageDrawable(getResources().getDrawable(R.drawable.icon_lock_yes_s));// 开关
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this, getLocalClassName() + "(手势密码)");
	}

	@Override
	protected void initView() {
		super.initView();
		TextView mTextView = (TextView) findViewById(R.id.title_text);
		mTextView.setText(R.string.lock_title);
		imgLockGesture = (ImageView) findViewById(R.id.img_lock_gesture);// 手势密码开关图标
		rlAlterLockGesture = (RelativeLayout) findViewById(R.id.rl_alter_lock_gesture);// 修改手势密码
		tvGestureLock = (TextView) findViewById(R.id.tv_gesture_lock);// 标题
	}

	private void click() {
		rlAlterLockGesture.setOnClickListener(new View.OnClickListener() {// 去设置手势密码
			@Override
			public void onClick(View v) {
				// 登录验证
				DialogLoginLock dialogLoginLock = new DialogLoginLock(SafetyLockActivity.this, false,new DoLoginListenning() {
					@Override
					public void loginSucceed() {
						// The modify row acts only while the lock is on; a successful login with
						// the lock off does nothing.
						if ((boolean) SharedPreferenceUtils.get(SafetyLockActivity.this, "isLock", false)) {// 开启
							// 跳转到手势密码设置界面
							Intent intent = new Intent(SafetyLockActivity.this, LockSetActivity.class);
							// The switch path below sends the same "star" extra and value, so
							// LockSetActivity is started the same way from both routes.
							intent.putExtra("star", 18);
							startActivity(intent);
						}
					}
				});//end listenning						
				// The window is adjusted after show(). Its width is set to 80% of the first value
				// from ScreenDispaly.getScreenDispaly; for example, 1080 gives (int)(0.8 × 1080) =
				// 864.
				dialogLoginLock.show();

				Window dialogWindow = dialogLoginLock.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);

				WindowManager.LayoutParams wl = dialogWindow.getAttributes();
				double scale = (0.80);
				wl.width = (int) (scale * ScreenDispaly.getScreenDispaly(SafetyLockActivity.this)[0]);
				dialogWindow.setAttributes(wl);
				
				
			}
		});


		imgLockGesture.setOnClickListener(new View.OnClickListener() {// 开启手势密码
			@Override
			public void onClick(View v) {
				// 登录验证
				DialogLoginLock dialogLoginLock = new DialogLoginLock(SafetyLockActivity.this, true, new DoLoginListenning() {					@Override
					public void loginSucceed() {
						// The flag is read when login succeeds, not when the switch is tapped. The
						// lock is turned on if it is off and turned off if it is on.
						if (!(boolean) SharedPreferenceUtils.get(SafetyLockActivity.this, "isLock", false)) {// 没开启#跳转到手势密码设置界面
							Intent intent = new Intent(SafetyLockActivity.this, LockSetActivity.class);
							intent.putExtra("star", 18);
							startActivity(intent);
						} else {// 关闭
							// Turning off goes through the server call first; the local flag is
							// not changed here.
							updGestureLock("");
						}
					}
				});										
				dialogLoginLock.show();

				Window dialogWindow = dialogLoginLock.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);

				WindowManager.LayoutParams wl = dialogWindow.getAttributes();
				double scale = (0.80);
				wl.width = (int) (scale * ScreenDispaly.getScreenDispaly(SafetyLockActivity.this)[0]);
				dialogWindow.setAttributes(wl);
				
			}
		});

	}

	/**
	 * 手势密码更新服务
	 * 
	 * @param gesturecipher
	 */
	public void updGestureLock(String gesturecipher) {
		// With no network, only a toast is shown and no request is made.
		if (NetworkUtils.isNetworkAvailable(this)) {
			// show() is paired with dismiss() in both onSuccess and onFail.
			show();
			Map<String, String> paramsMap = new HashMap<String, String>();
			// If no session is stored, the value defaults to an empty string.
			paramsMap.put("sessionId", (String)SharedPreferenceUtils.get(this, "sessionId", ""));
			paramsMap.put("gestureCipherFlg", "1");
			paramsMap.put("gestureCipher", gesturecipher);
			
			OkhttpUtilHelper.post("https://app1.example/api/app/user/updgestureciphe.ajax", paramsMap, null, new ResponseCallBack() {

				@Override
				public Object parseResponse(Response arg0, int arg1) {
					return null;
				}
				
				@Override
				public void onSuccess(Object arg0, int arg1) {
					dismiss();
					Gson gson = new Gson(); 
					// The response is rebuilt from arg0's string form. Any code other than 10000
					// only closes the progress display, with no message and no state change.
					ApiResponse apiResponse = gson.fromJson(arg0.toString(), ApiResponse.class);
					if (10000 == apiResponse.getCode()) {
						
						// The local lock state changes only after the server reports success, so
						// the device and the server stay in step.
						SharedPreferenceUtils.put(SafetyLockActivity.this, "isLock", false);// 锁状态
						// LoginCount is reset to 0 together with the flag, so the count starts
						// over when the lock is next turned on.
						SharedPreferenceUtils.put(SafetyLockActivity.this, "LoginCount", 0);// 锁状态次数#手势密码登录使用次数归零
						// The button callback is empty; closing this notice leaves the screen as
						// it is.
						DialogNotification exitDialog = new DialogNotification(SafetyLockActivity.this, "手势密码已关闭", "您的账户在所有移动端的手势密码已关闭",new DialogNotification.OnSetclickListener() {
							@Override
							public void BtnYesOnClickListener() {
							}
						});
						exitDialog.show();

						Window dialogWindow = exitDialog.getWindow();
						dialogWindow.setGravity(Gravity.CENTER);

						WindowManager.LayoutParams wl = dialogWindow.getAttributes();
						double scale = (0.80);
						wl.width = (int) (scale * ScreenDispaly.getScreenDispaly(SafetyLockActivity.this)[0]);
						dialogWindow.setAttributes(wl);
						// The switch icon and modify row are updated here, because onResume does
						// not run again while this screen stays in front.
						imgLockGesture.setImageDrawable(getResources().getDrawable(R.drawable.icon_lock_yes_s));
						rlAlterLockGesture.setVisibility(View.INVISIBLE);
					}
				}
				
				@Override
				public void onFail(Call arg0, Exception arg1, int arg2) {
					// A failed request shows the same network message as the offline case and
					// closes the progress display.
					toast("请检查网络连接");
					dismiss();
				}
			});

		} else {
			toast("请检查网络连接");
		}
	}
}
