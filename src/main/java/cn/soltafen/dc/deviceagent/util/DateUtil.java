/*
 * Gives each thread its own SimpleDateFormat for DATE_FULL in the China locale, because
 * SimpleDateFormat keeps mutable state and must not be shared across threads; parse and every Util
 * time string go through it.
 */
package cn.soltafen.dc.deviceagent.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static ThreadLocal threadLocal = new ThreadLocal() {

		@Override
		protected synchronized Object initialValue() {
			return new SimpleDateFormat(Constants.DATE_FULL, Locale.CHINA);
		}

	};

	public static DateFormat getDateFormat() {
		return (DateFormat) threadLocal.get();
	}

	public static Date parse(String textDate) throws ParseException {
		return getDateFormat().parse(textDate);
	}

}
