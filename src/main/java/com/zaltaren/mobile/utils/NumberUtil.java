/*
 * A login password needs 6 to 20 characters and must pass CharLimit.isLetterDigit, so "abc123"
 * passes and "abc12" fails.
 */
package com.zaltaren.mobile.utils;

/**
 * 密码格式校验
 */
public class NumberUtil {

    //登录密码：6-20 位字母和数字组合
    public static boolean validateLoginPwd(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 20 && CharLimit.isLetterDigit(pwd);
    }
}
