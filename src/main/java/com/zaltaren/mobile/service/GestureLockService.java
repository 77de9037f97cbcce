/*
 * Runs as a started, unbound service that watches screen-off, screen-on and unlock broadcasts
 * through a receiver registered at creation and removed at destruction. Screen on and off are only
 * logged. When the user unlocks the device, the receiver reads the isLock preference. If that is
 * set and this app's process is in the foreground, it opens LockActivity so the gesture lock is
 * shown again.
 */
package com.zaltaren.mobile.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zaltaren.mobile.ui.mine.safety.LockActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.List;

public class GestureLockService extends Service {


    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the receiver lives
     * exactly as long as the service.
     */
    private ScreenBroadcastReceiver screenBroadcastReceiver;
    private int i = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen on and off broadcasts are delivered only to receivers registered at run time, so
        // the receiver is registered here rather than declared statically.
        screenBroadcastReceiver = new ScreenBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenBroadcastReceiver, filter);
        isForeground(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the unregister call, since unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (null != screenBroadcastReceiver) {
            unregisterReceiver(screenBroadcastReceiver);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when it is started.
        return null;
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The lock decision waits for ACTION_USER_PRESENT, which arrives after the keyguard is
            // dismissed; screen on and off are only logged.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.e("111111111", "0000000000");
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.e("111111111", "11111111111111");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                Log.e("111111111","222222222222");
                // Falls back to false when isLock has never been stored, so no lock screen is
                // shown by default.
                Boolean isLock =(Boolean) SharedPreferenceUtils.get(GestureLockService.this, "isLock", false);
                if(isLock){
                    Log.e("111111111","3333333333");
                    if (isForeground(getApplicationContext())){
                        //启动手势解锁界面
                        Intent mainIntent = new Intent(GestureLockService.this, LockActivity.class);
                        // A service is not an activity context, so starting an activity from it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainIntent);
                    }
                }
            }
        }
    }

    /*判断当前应用程序处于前台还是后台*/
    private boolean isForeground(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


}
