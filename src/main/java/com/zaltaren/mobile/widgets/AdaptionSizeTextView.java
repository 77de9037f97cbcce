/*
 * TextView that lowers its text size one pixel at a time until the whole text, measured as one
 * line, fits the width inside the padding. The starting size is the one it had when created, so it
 * never grows past that. It refits after every layout pass and every text change.
 */
package com.zaltaren.mobile.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字放不下时缩小字号，直到整行放得下（不大于布局里设置的字号）
 */
public class AdaptionSizeTextView extends TextView {
    private float maxSize;

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed once in the constructor; each fit starts from it, so text that becomes shorter
        // grows back up to this size.
        maxSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || maxSize <= 0) {
            return;
        }
        // Measuring is done on a copy so trial sizes never touch the view's own paint.
        Paint paint = new Paint(getPaint());
        String text = getText().toString();
        float size = maxSize;
        paint.setTextSize(size);
        // The floor of 1px ends the loop for text that cannot fit. Example: at 40px a text
        // measuring 120px in a 100px width shrinks step by step to about 33px.
        while (size > 1 && paint.measureText(text) > width) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
