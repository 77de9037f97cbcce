/*
 * Regex checks for form input. Both methods return false for null, and matches requires the whole
 * string to fit the pattern.
 */
package com.zaltaren.mobile.utils;

/**
 * 输入内容的格式校验
 */
public class CharLimit {

    //手机号：1 开头的 11 位数字
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    //只含字母和数字，且两者都有
    public static boolean isLetterDigit(String str) {
        return str != null && str.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]+");
    }
}
