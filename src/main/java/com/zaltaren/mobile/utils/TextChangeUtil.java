/*
 * Masks the middle of a string, writing one '*' for each hidden char.
 */
package com.zaltaren.mobile.utils;

/**
 * 证件号、卡号、姓名等的脱敏显示
 */
public class TextChangeUtil {

    //保留前 head 位和后 tail 位，中间换成 *
    public static String changeText(String text, int head, int tail) {
        // Text that is not longer than head + tail is returned unmasked. For example,
        // changeText("abcdefghij", 2, 3) gives "ab*****hij", but "abcd" with 2 and 3 stays "abcd".
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    //证件号、银行卡号只显示前 4 位和后 4 位
    public static String addSpecialText(String text) {
        return changeText(text, 4, 4);
    }
}
