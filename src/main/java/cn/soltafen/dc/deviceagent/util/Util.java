/*
 * Gathers device, network and app details for the agent's records. The network checks read
 * ConnectivityManager's active network. getPageMap, getEventMap and getErrorMap each build a new
 * HashMap, keyed by Constants, for one page view, event or error. The unique ID, channel, appkey
 * and app version are looked up once and cached in static fields, so later calls reuse the first
 * result whatever Context they pass.
 */
package cn.soltafen.dc.deviceagent.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {

	/**
	 * Process-wide caches filled lazily by their getters; null means not yet found, so a lookup
	 * that leaves one null is tried again on the next call.
	 */
	private static String guid;
	private static String channel;
	private static String appkey;
	private static String appversion;

	/**
	 * 检查当前网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOnline(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online only when an active network exists and is both available and connected; with no
		// active network the && stops at the null check.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected());
	}

	/**
	 * 2/3G网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean is3rd(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getActiveNetworkInfo();
		// True for any active mobile network whatever its subtype; unlike isOnline it does not
		// check that the network is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * WIFI
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getActiveNetworkInfo();
		// Reports only that the active network is Wi-Fi; isWifiConnected adds the connected check.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return activeInfo.isConnected();
		}
		return false;
	}

	/**
	 * Gives "wifi", a generation label for mobile, or "UNKNOWN" for no network or another type; an
	 * unlisted mobile subtype instead yields "unknow" from getNetworkSubType.
	 */
	public static String getNetworkType(Context context) {
		String netType = "UNKNOWN";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = "wifi";
		} else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int networkType = info.getSubtype();
			netType = getNetworkSubType(networkType);
		}
		return netType;
	}

	/**
	 * Maps a TelephonyManager subtype to a generation, e.g. NETWORK_TYPE_HSPAP gives "3G" and
	 * NETWORK_TYPE_LTE gives "4G"; any subtype without a case keeps "unknow".
	 */
	public static String getNetworkSubType(int networkType) {
		String netType = "unknow";
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			netType = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			netType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			netType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			netType = "3G";
			break;
		}
		return netType;
	}

	/**
	 * 获得设备唯一标识(IMEI-MAC)
	 * 
	 * @param context
	 * @return
	 */
	public static String generatorUniqueID(Context context) {
		// Built once per process from the device ID and the Wi-Fi MAC joined by a hyphen; a null
		// part becomes the text "null", e.g. a null device ID with MAC m gives "null-m", and that
		// result is cached too.
		if (Util.guid == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String strTelephonyID = tm.getDeviceId();
			String strWifiID = wm.getConnectionInfo().getMacAddress();
			Util.guid = strTelephonyID + "-" + strWifiID;
		}
		return Util.guid;
	}

	/**
	 * Builds one page record. The resolution adds 48 density-scaled pixels to the height and then
	 * puts the width after it, so a 1920 by 1080 screen at density 3.0 gives 2064*1080. Up and
	 * down flow are always 0.
	 */
	public static Map<String, Object> getPageMap(Context context, String url, String type, String flag, Date createTime) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put(Constants.CHANNEL, getChannel(context));
		// 设备型号
		map.put(Constants.MACHINETYPE, android.os.Build.MODEL);
		// 设备分辨率
		map.put(Constants.RESOLUTION, (dm.heightPixels + (int) (dm.density * 48)) + "" + "*" + dm.widthPixels);
		// 系统版本
		map.put(Constants.OS, android.os.Build.VERSION.RELEASE);
		// appKey
		map.put(Constants.APPKEY, getAppkey(context));
		// 应用版本号
		map.put(Constants.APPVERSION, getAppVersion(context));
		// 网络类型
		map.put(Constants.NETWORK, getNetworkType(context));
		// 运营商名称
		map.put(Constants.OPERATOR, getOperatorName(telManager));

		String number = telManager.getLine1Number();
		// A null or empty number is stored as "", so the key is always present.
		if (!TextUtils.isEmpty(number)) {
			map.put(Constants.PHONENUMBER, number);
		} else {
			map.put(Constants.PHONENUMBER, "");
		}
		// 上行流量
		map.put(Constants.UPFLOW, 0);
		// 下行流量
		map.put(Constants.DOWNFLOW, 0);

		map.put(Constants.GUID, generatorUniqueID(context));

		map.put(Constants.TIME, DateUtil.getDateFormat().format(createTime));
		map.put(Constants.TYPE, type);
		map.put(Constants.FLAG, flag);

		// An empty url falls back to the class name of the top activity in the most recent running
		// task.
		if (TextUtils.isEmpty(url)) {
			map.put(Constants.URL, getCurrentActivityName(context));
		} else {
			map.put(Constants.URL, url);
		}
		return map;
	}

	/**
	 * 记录事件
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param createTime
	 * @return
	 */
	public static Map<String, Object> getEventMap(Context context, String url, Map<?, ?> params, Date createTime) {
		// The event name arrives as url and is stored under eventid; params is put in as the given
		// map object, and no model, OS or network fields are added.
		Map<String, Object> map = new HashMap<String, Object>();

		map.put(Constants.CHANNEL, getChannel(context));

		map.put(Constants.TIME, DateUtil.getDateFormat().format(createTime));

		map.put(Constants.APPKEY, getAppkey(context));
		// 应用版本号
		map.put(Constants.APPVERSION, getAppVersion(context));

		map.put(Constants.TYPE, "_trackEvent");

		map.put(Constants.GUID, generatorUniqueID(context));
		map.put(Constants.EVENTID, url);
		map.put(Constants.PARAMS, params);
		return map;
	}

	/**
	 * 记录异常
	 * 
	 * @param context
	 * @param type
	 * @param error
	 * @param createTime
	 * @return
	 */
	public static Map<String, Object> getErrorMap(Context context, String type, String error, Date createTime) {
		// The caller's type goes under errortype, because type is fixed to _trackError.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(Constants.CHANNEL, getChannel(context));
		map.put(Constants.TIME, DateUtil.getDateFormat().format(createTime));
		map.put(Constants.APPKEY, getAppkey(context));
		// 应用版本号
		map.put(Constants.APPVERSION, getAppVersion(context));
		map.put(Constants.TYPE, "_trackError");
		// 唯一ID
		map.put(Constants.GUID, generatorUniqueID(context));
		// 系统版本
		map.put(Constants.OS, android.os.Build.VERSION.RELEASE);
		// 设备型号
		map.put(Constants.MACHINETYPE, android.os.Build.MODEL);
		// 异常类型
		map.put(Constants.ERRORTYPE, type);
		// 异常信息
		map.put(Constants.ERRORINFO, error);
		return map;
	}

	/**
	 * Prefers the SIM operator name. Only when that is null or empty does it look up the numeric
	 * SIM operator code in a fixed table of five codes and three names. Any other code, or a null
	 * code, ends in "".
	 */
	public static String getOperatorName(TelephonyManager telManager) {
		String operator = telManager.getSimOperatorName();
		if (operator == null || operator.length() == 0) {
			String simOperator = telManager.getSimOperator();
			if (simOperator != null) {
				if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007"))
					operator = "中国移动";
				else if (simOperator.equals("46001"))
					operator = "中国联通";
				else if (simOperator.equals("46003"))
					operator = "中国电信";
			}
		}
		return TextUtils.isEmpty(operator) ? "" : operator;
	}

	public static String getChannel(Context context) {
		// Reads the channel meta-data entry. If the entry is missing or any exception occurs, such
		// as a null metaData bundle, this call returns null and the next call tries again.
		if (Util.channel == null) {
			try {
				PackageManager manager = context.getPackageManager();
				ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Object value = info.metaData.get("channel");
				if (value != null) {
					Util.channel = value.toString();
				}
			} catch (Exception e) {

			}
		}
		return Util.channel;
	}

	public static String getCurrentActivityName(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Needs at least one running task, since it reads the top activity of the first entry.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		return runningTaskInfos.get(0).topActivity.getClassName();
	}

	public static String getAppkey(Context context) {
		// Same lazy meta-data lookup as getChannel, under the appkey entry.
		if (Util.appkey == null) {
			try {
				PackageManager manager = context.getPackageManager();
				ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Object value = info.metaData.get("appkey");
				if (value != null) {
					Util.appkey = value.toString();
				}
			} catch (Exception e) {

			}
		}
		return Util.appkey;
	}

	public static String getAppVersion(Context context) {
		if (Util.appversion == null) {
			try {
				PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// versionCode stands in when versionName is null, e.g. code 12 with no name gives
				// "12"; a failed lookup leaves the cache null for a retry.
				Util.appversion = info.versionName == null ? String.valueOf(info.versionCode) : info.versionName;
			} catch (Exception e) {
			}
		}
		return Util.appversion;
	}
}
