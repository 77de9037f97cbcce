/*
 * Shared keys and settings for the agent. The string keys name the fields of the maps that Util
 * builds. Type names and codes tell page, event and error records apart. The rest fix the timer
 * value, the date pattern, /proc paths, upload path segments and the batch size.
 */
package cn.soltafen.dc.deviceagent.util;

public class Constants {

	public static final String APPKEY = "appkey";
	public static final String APPVERSION = "appversion";
	public static final String RESOLUTION = "resolution";
	public static final String NETWORK = "network";
	public static final String MACHINETYPE = "machinetype";
	public static final String TYPE = "type";
	public static final String GUID = "guid";
	public static final String FLAG = "flag";
	public static final String TIME = "time";
	public static final String URL = "url";
	public static final String OS = "os";
	public static final String CHANNEL = "channel";
	public static final String OPERATOR = "operator";
	public static final String PHONENUMBER = "phonenumber";
	public static final String CODE = "code";
	public static final String UPFLOW = "upflow";
	public static final String DOWNFLOW = "downflow";
	public static final String DEVICE_ID = "deviceID";

	public static final String ACTION_START = "0";
	public static final String ACTION_END = "1";

	// event
	public static final String PARAMS = "params";
	// error
	public static final String ERRORTYPE = "errortype";
	public static final String ERRORINFO = "errorinfo";
	// custom event
	public static final String RECORD = "record";

	public static final String EVENTID = "eventid";

	// type对应名称
	public static final String TRACKERROR = "_trackError";
	/**
	 * These type names go under the type key; Util's event and error maps write the same
	 * _trackEvent and _trackError text as literals, so a change here must be matched there.
	 */
	public static final String TRACKPAGEVIEW = "_trackPageview";
	public static final String TRACKPAGEVIEWCHILD = "_trackPageviewChild";
	public static final String TRACKEVENT = "_trackEvent";

	/**
	 * 限制入口 error=2,event=1,page=0
	 */
	public static int TYPE_EVENT = 1;
	/**
	 * These type codes are plain static ints, not final, so any code can reassign them while the
	 * app runs.
	 */
	public static int TYPE_ERROR = 2;
	public static int TYPE_PAGE = 0;

	public static final Long BASE = 1416543855443L;

	/**
	 * 20 * 1000 evaluates to 20000; like the type codes it is mutable.
	 */
	public static int TIMER = 20 * 1000;

	/**
	 * DateUtil formats every record time with this pattern: digits for year, month and day, a
	 * space, then 24-hour time with seconds.
	 */
	public static final String DATE_FULL = "yyyyMMdd HH:mm:ss";

	public static final String APP_NAME = "deviceagent";

	public static final String SND_FILEPATH = "tcp_snd";
	public static final String RCV_FILEPATH = "tcp_rcv";

	/**
	 * Ends with a slash so that a further path segment can be appended directly.
	 */
	public static final String UID_FILEPATH = "/proc/uid_stat/";
	public static final String TRAFFIC_FILEPATH = "/proc/self/net/dev";

	public static final String ERROR_USER = "user";
	public static final String ERROR_SYSTEM = "system";

	/**
	 * 上传信息的URL
	 */
	public static final String RECORD_UPDATE_URL = "https://collector.example/";

	/**
	 * 上传数量
	 */
	public static final String LIMIT = "20";

	/**
	 * Report modes told apart only by value: open is 0 and interval is 1.
	 */
	public static final int REPORT_OPEN = 0;
	public static final int REPORT_INTERVAL = 1;

	/**
	 * 上传数据路径
	 */
	public static final String RECORD_DEVICE_EVENT = "/rest/recordDeviceEventAndroid";
	public static final String RECORD_DEVICE_ERROR = "/rest/recordDeviceErrorAndroid";
	/**
	 * Unlike the two paths above, this one has no leading slash, so joining it to a base URL needs
	 * a separator.
	 */
	public static final String RECORD_DEVICE_PAGE = "stat/mobile/page";

}
