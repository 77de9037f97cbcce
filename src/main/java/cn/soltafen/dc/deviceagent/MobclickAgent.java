/*
 * Stores page views, custom events and errors as JSON rows in the local record table, and uploads
 * them in batches of 20 when Wi-Fi is connected. Most tracking calls hand the write to a shared
 * thread pool and then call transport. On its first call, transport can install the exception
 * handler and schedules an upload after 5 seconds; after that it keeps at most one delayed upload
 * pending. The static flags are read later than they are set, so the setters belong before the
 * first tracking call. Rows are deleted only after the server answers with code 200.
 */
package cn.soltafen.dc.deviceagent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import cn.soltafen.dc.deviceagent.db.RecordDB;
import cn.soltafen.dc.deviceagent.handler.ExceptionHandler;
import cn.soltafen.dc.deviceagent.model.Record;
import cn.soltafen.dc.deviceagent.util.Constants;
import cn.soltafen.dc.deviceagent.util.Util;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName MobclickAgent
 * @Description 统计功能入口类，开通统计功能之后，请使用此类。PageV start/end的方式有两种，如下:1.仅页面不支持tab的方式，使用onResume/onPause :2.有子页面的方式(如切换tab的方式)，使用start/end，在每个子页面中都需要埋点
 */
public class MobclickAgent {
	/**
	 * Read only on the first transport call, so changing it after tracking has started does not
	 * install the handler.
	 */
	static boolean catchUncaughtExceptions = false;
	/**
	 * Read inside each queued task when it runs, not when onResume or onPause is called.
	 */
	static boolean activityDurationTrack = true;
	/**
	 * True until the first transport call, which takes the one-off 5-second path.
	 */
	static boolean isFirstLoding = true;
	/**
	 * Non-null while a delayed upload is pending, so later transport calls add no second timer.
	 */
	static Timer timer = null;

	/**
	 * Cached pool shared by every tracking call. Tasks may run at the same time, so write order is
	 * not fixed, and uploads order rows by sid instead.
	 */
	static ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * 设置是否捕获未处理的异常，默认:false
	 * 
	 * @param catchUncaughtExceptions
	 */
	public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
		MobclickAgent.catchUncaughtExceptions = catchUncaughtExceptions;
	}

	/**
	 * 设置是否打开activity的时长统计功能，默认:true，open
	 * 
	 * @param activityDurationTrack
	 */
	public static void openActivityDurationTrack(boolean activityDurationTrack) {
		MobclickAgent.activityDurationTrack = activityDurationTrack;
	}

	/**
	 * @return void
	 * @Title: onPageStart
	 * @param @param pagename
	 * @Description: 统计子页面的开始。pagename 为页面名称，可自定义
	 */
	public static void onPageStart(Context context, final String pagename) {
		// The pool only calls the wrapped Runnable's run method, so no separate Thread is started.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				recordPageStart(context, pagename);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * @Description: 统计子页面的结束。pagename 为页面名称，可自定义
	 */
	public static void onPageEnd(Context context, final String pagename) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				recordPageEnd(context, pagename);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * onResume() 方法
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		/**
		 * 注意: 当开启了activity本身的activityDuration统计时，最好给每个activity实现该方法(必须放在所有统计函数的最前面)，以确保收集的数据是准确的
		 */
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// With duration tracking on, an unnamed child-page start is stored before the
				// activity resume record.
				if (activityDurationTrack)
					recordPageStart(context, null);
				recordResume(context);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * onPause() 方法
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		/**
		 * 注意: 当开启了activity本身的activityDuration统计时，最好给每个activity实现该方法(必须放在所有统计函数的最后面)，以确保收集的数据是准确的
		 */
		final String activity = currentActivity;
		// currentActivity is read on the calling thread before queuing, so the pause record names
		// the activity known at call time, not one a later resume task stores.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				if (activityDurationTrack)
					recordPageEnd(context, activity);
				recordPause(context, activity);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * @return void
	 * @Title: onEvent
	 * @param @param context
	 * @param @param eventId
	 * @Description: 自定义事件统计。
	 */
	public static void onEvent(Context context, final String eventId) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				recordEvent(context, eventId, null);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * 自定义包含属性的事件
	 * 
	 * @param context
	 * @param eventId
	 * @param map
	 */
	public static void onEvent(Context context, final String eventId, final Map<String, String> map) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				recordEvent(context, eventId, map);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * @Description: 记录类型为"user"的错误信息
	 */
	public static void reportError(Context context, final String errorInfo) {
		// Unlike the three-argument form, this writes on the caller's thread and never calls
		// transport, so it schedules no upload.
		recordError(context, "user", errorInfo);
	}

	/**
	 * @Description: 记录错误信息，稍后发送到服务器
	 */
	public static void reportError(Context context, final String errortype, final String errorinfo) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				recordError(context, errortype, errorinfo);
			}
		});
		pool.execute(thread);
		transport(context);
	}

	/**
	 * Set from the page map's "url" when an activity resumes. onPause reads it to name the
	 * matching pause record.
	 */
	static String currentActivity;

	private static void recordResume(Context context) {
		// The close argument is "0" for resume and page start and "1" for pause and page end.
		// Passing true lets saveRecord remember the activity url.
		saveRecord(context, null, "_trackPageview", "0", true);
	}

	private static void recordPause(Context context, String activity) {
		saveRecord(context, activity, "_trackPageview", "1", false);
	}

	private static void recordPageStart(Context context, String pagename) {
		// Child-page records use a different option string from activity records, with the same
		// "0"/"1" close values.
		saveRecord(context, pagename, "_trackPageviewChild", "0", false);
	}

	private static void recordPageEnd(Context context, String pagename) {
		saveRecord(context, pagename, "_trackPageviewChild", "1", false);
	}

	private static void recordEvent(Context context, String eventId, Map<?, ?> map) {
		saveEvent(context, eventId, map);
	}

	private static void recordError(Context context, String errortype, String errorinfo) {
		saveError(context, errortype, errorinfo);
	}

	private static void saveRecord(Context context, String pagename, String option, String close,
			boolean resume) {
		Record re = new Record();
		re.setType(Constants.TYPE_PAGE);
		Date date = new Date();
		// sid is the current time in milliseconds minus Constants.BASE. Uploads send rows in
		// ascending sid order, which is oldest first.
		re.setSid(date.getTime() - Constants.BASE);

		Map<String, Object> vlaueMap = Util.getPageMap(context, pagename, option, close, date);
		// Only an unnamed resume updates currentActivity; page starts, page ends and pauses leave
		// it unchanged.
		if (resume && TextUtils.isEmpty(pagename)) {
			currentActivity = (String) vlaueMap.get("url");
		}
		JSONObject value = new JSONObject(vlaueMap);
		re.setContent(value.toString());
		// Each save opens its own RecordDB, and Record.addRecord does the insert.
		re.addRecord(new RecordDB(context), context);
	}

	private static void saveEvent(Context context, String eventId, Map<?, ?> map) {
		Record re = new Record();
		re.setType(Constants.TYPE_EVENT);
		Date date = new Date();
		re.setSid(date.getTime() - Constants.BASE);

		Map<String, Object> vlaueMap = Util.getEventMap(context, eventId, map, date);
		JSONObject value = new JSONObject(vlaueMap);
		re.setContent(value.toString());
		re.addRecord(new RecordDB(context), context);
	}

	private static void saveError(Context context, String errortype, String errorinfo) {
		Record re = new Record();
		re.setType(Constants.TYPE_ERROR);
		Date date = new Date();
		re.setSid(date.getTime() - Constants.BASE);

		Map<String, Object> vlaueMap = Util.getErrorMap(context, errortype, errorinfo, date);
		JSONObject value = new JSONObject(vlaueMap);
		re.setContent(value.toString());
		re.addRecord(new RecordDB(context), context);
	}
	

	private static void transport(final Context context) {
		// Only the first call takes this branch, so exception capture and the 5-second upload are
		// set up once.
		if(isFirstLoding){
			isFirstLoding = false;
			// 是否捕获异常
			if (catchUncaughtExceptions)
				ExceptionHandler.getInstance().init(context.getApplicationContext());
			// 在应用启动5秒之后发送
			Timer stimer = new Timer();
			// This uses a local Timer, so the shared timer field stays null and the next call can
			// still arm its own delayed upload.
			stimer.schedule(new TimerTask() {
				public void run() {
					transportRecord(context, false);
				}
			}, 5000);
		}else{
			// While an upload is pending, further calls only add records, and those records go out
			// when that timer fires.
			if(timer == null){
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						transportRecord(context, false);
						// Clearing the field after the upload lets the next tracking call schedule
						// a new one.
						timer = null;
					}
				}, Constants.TIMER);
			}
		}
	}

	private static void transportRecord(Context context, boolean isAppExit) {
		// 如果wifi已连接，直接传数据
		boolean wifiCon = Util.isWifiConnected(context);
		// Without Wi-Fi nothing is sent, and rows stay stored for a later attempt.
		if (wifiCon) {
			for (int i = 0; i < 3; i++) {
				Record re = new Record();
				RecordDB recordDB = new RecordDB(context);
				String select = "type=?";
				// The index i doubles as the stored type value, so 0, 1 and 2 select page, event
				// and crash rows, matching the switch labels.
				String[] selectArgs = new String[] { String.valueOf(i) };
				String url = "https://stats-server.example/";
				switch (i) {
				case 0:// 页面
					url += "stat/mobile/page";
					break;
				case 1:// 事件
					url += "/rest/recordDeviceEventAndroid";
					break;
				case 2:// 崩溃
					url += "/rest/recordDeviceErrorAndroid";
					break;
				}
				// count returns -1 on failure, which gives (−1 + 19) / 20 = 0 batches and skips
				// this type.
				int recordCount = re.count(recordDB, select, selectArgs);
				// This is ceiling division by the batch size: 45 rows give (45 + 19) / 20 = 3
				// batches.
				int pageCount = (recordCount + Integer.parseInt("20") - 1)
						/ Integer.parseInt("20");
				for (int j = 0; j < pageCount; j++) {
					// Each pass takes the 20 oldest remaining rows instead of an offset, which
					// works because a successful batch is deleted before the next pass. After a
					// failed batch, the same rows are sent again.
					List<Record> recoreds = re.query(recordDB, select, selectArgs, "sid asc",
							"20");
					JSONArray mJSONArray = new JSONArray();
					try {
						if (recoreds.size() > 0) {
							for (int q = 0; q < recoreds.size(); q++) {
								String content = recoreds.get(q).getContent();
								mJSONArray.put(new JSONObject(content));
							}
							HttpPost mHttpPost = new HttpPost(url);
							StringEntity mStringEntity = new StringEntity(mJSONArray.toString(),
									"UTF-8");
							mHttpPost.setEntity(mStringEntity);
							HttpResponse mHttpResponse = new DefaultHttpClient().execute(mHttpPost);
							String json = EntityUtils.toString(mHttpResponse.getEntity());
							if (!TextUtils.isEmpty(json)) {
								JSONObject jsonOBJ = new JSONObject(json);
								int code = jsonOBJ.getInt("code");
								// Any code other than 200, or an empty body, keeps the batch for a
								// later upload.
								if (code == 200) {
									deleteRecords(context, recoreds);
								}
							}
						}
					} catch (Exception e) {
						// An error in one batch is printed, and the loop moves on to the next
						// batch or type.
						System.out.println(e.toString());
					}

				}
			}
		}
	}


	private static int deleteRecords(Context context, List<Record> recoreds) {
		String[] selectArgs = new String[recoreds.size()];
		StringBuilder deletionBuilder = new StringBuilder("_id in (");
		// This builds one placeholder per record. With 3 records the loop appends "?," twice and
		// the line after adds "?)", giving _id in (?,?,?). The list must not be empty, and the
		// caller only passes non-empty batches.
		for (int j = 0; j < recoreds.size() - 1; j++) {
			deletionBuilder.append("?,");
			selectArgs[j] = recoreds.get(j).getID().toString();
		}
		deletionBuilder.append("?)");
		selectArgs[recoreds.size() - 1] = recoreds.get(recoreds.size() - 1).getID().toString();
		int rows = new RecordDB(context).delete(context, deletionBuilder.toString(), selectArgs);
		return rows;
	}

	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Tests the debuggable bit of the application flags; any exception yields false.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		return false;
	}
}
