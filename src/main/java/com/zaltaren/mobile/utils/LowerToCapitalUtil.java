/*
 * Changes only what is displayed: ReplacementTransformationMethod swaps each char in getOriginal
 * for the char at the same index in getReplacement. Both arrays must stay aligned, and the
 * EditText's real text keeps its lowercase letters.
 */
package com.zaltaren.mobile.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中的小写字母显示为大写（证件号码末位的 x 显示为 X）
 */
public class LowerToCapitalUtil extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
