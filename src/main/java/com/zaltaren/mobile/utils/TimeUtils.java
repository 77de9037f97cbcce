/*
 * Formats times as text.
 */
package com.zaltaren.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    //毫秒数字符串转日期，如 1511143200000 -> 2017-11-20；不是毫秒数时原样返回
    public static String strToTime_(String time) {
        try {
            // The date is computed in the device's default time zone, so the same millis can give
            // a different date elsewhere. null also throws NumberFormatException, so null is
            // returned.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    //时长（毫秒）转 分:秒，如 65000 -> 01:05
    public static String long2String(long time) {
        long seconds = time / 1000;
        // Minutes are not capped at 59, so 3725000 ms gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
