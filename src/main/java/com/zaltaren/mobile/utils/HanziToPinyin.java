/*
 * Converts text to pinyin one character at a time with pinyin4j. format() builds the output
 * settings that CharacterParser also uses. getPinYin walks the string one char at a time,
 * appending the first reading for each Chinese character and the char itself for anything else.
 */
package com.zaltaren.mobile.utils;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：逐字取第一个读音，小写、不带声调，非汉字原样保留
 */
public class HanziToPinyin {

    static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 comes out as "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    public static String getPinYin(String hanzi) {
        StringBuilder sb = new StringBuilder();
        if (hanzi == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        for (char c : hanzi.toCharArray()) {
            // pinyin stays null for chars that pinyin4j has no reading for, such as letters and
            // digits, and also when the format is rejected; those chars are kept as they are, so
            // "A1中国" becomes "A1zhongguo".
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                Log.e("HanziToPinyin", "拼音格式错误", e);
            }
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
