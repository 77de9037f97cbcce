/*
 * Returns true only when ConnectivityManager reports an active network that is connected. This
 * reflects the link state, not whether a server can be reached, and reading it needs the
 * ACCESS_NETWORK_STATE permission.
 */
package com.zaltaren.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    //判断网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
