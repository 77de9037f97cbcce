/*
 * EditText whose single input filter drops every inserted character that is neither a letter by
 * Character.isLetter nor the middle dot '·'.
 */
package com.zaltaren.mobile.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 姓名输入框：只接受文字（汉字、字母）和姓名中的间隔号“·”
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Accepted characters keep their original order.
                StringBuilder builder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetter(c) || c == '·') {
                        builder.append(c);
                    }
                }
                // Returning null tells the framework to insert source unchanged; otherwise the
                // filtered text replaces it. Example: pasting "Li2·Na" inserts "Li·Na".
                return builder.length() == end - start ? null : builder.toString();
            }
        }});
    }
}
