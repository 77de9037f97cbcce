/*
 * Static helpers for loan screens. BigDecimalToString formats amounts in yuan or in 万. isIDCardNO
 * validates 15- and 18-digit identity numbers by their format and birth date, and for 18 digits
 * also by a weighted checksum.
 */
package com.zaltaren.mobile.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 贷款相关的工具：金额显示、身份证号校验
 */
public class LoanUtil {

    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    //18 位身份证号前 17 位的加权因子与校验码
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: a remainder of 7 means the 18th char must be '5', and a
     * remainder of 2 means it must be 'X'.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 金额转为显示文字：不足一万按元显示，一万及以上按万显示，最多两位小数，去掉末尾的 0。
     * 例如 500 显示 "500"，15000 显示 "1.5万"，200000 显示 "20万"
     */
    public static String BigDecimalToString(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        if (amount.compareTo(TEN_THOUSAND) >= 0) {
            // For example, 12345 / 10000 = 1.2345, which rounds to 1.23 and shows "1.23万".
            // toPlainString prints 200000 as "20" instead of the "2E+1" that stripTrailingZeros
            // alone would give.
            return amount.divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "万";
        }
        // Negative amounts and amounts just under the threshold land here; 9999.995 rounds to
        // "10000" in yuan, not "1万", because the threshold is checked before rounding.
        return amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 校验身份证号：15 位为全数字且出生日期有效；18 位为 17 位数字加校验位（数字或 X），出生日期有效且校验位正确
     */
    public static boolean isIDCardNO(String idNo) {
        if (idNo == null) {
            return false;
        }
        if (idNo.matches("\\d{15}")) {
            // 15-digit numbers hold a two-digit birth year at positions 6 to 11, so "19" is added
            // in front before the date check.
            return isDate("19" + idNo.substring(6, 12));
        }
        if (!idNo.matches("\\d{17}[\\dXx]") || !isDate(idNo.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19900230 or month 13 instead of rolling them
        // over into a valid date.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
