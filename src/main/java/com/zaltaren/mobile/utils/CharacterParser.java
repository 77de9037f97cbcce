/*
 * Converts a whole string with pinyin4j's phrase-aware toHanYuPinyinString, using the
 * HanziToPinyin format and an empty separator. null gives an empty string, and if the format is
 * rejected it falls back to HanziToPinyin.getPinYin, which reads each character on its own.
 */
package com.zaltaren.mobile.utils;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，按词组识别多音字（如 重庆 chongqing、厦门 xiamen），非汉字原样保留
 */
public class CharacterParser {

    public String getSellingWithPolyphone(String chs) {
        if (chs == null) {
            return "";
        }
        try {
            return PinyinHelper.toHanYuPinyinString(chs, HanziToPinyin.format(), "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Log.e("CharacterParser", "拼音格式错误", e);
            return HanziToPinyin.getPinYin(chs);
        }
    }
}
