/*
 * Vertical index strip of 27 labels, the letters A to Z and then "#", each drawn centred in an
 * equal-height band. dispatchTouchEvent maps the touch y to a band index. When that index changes
 * it stores it in choose, tells the listener and shows the letter in the optional overlay
 * TextView. Up or cancel clears the choice and hides the overlay. onDraw highlights the band
 * matching choose.
 */
package com.zaltaren.mobile.widgets.Contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：A-Z 和 #，按住或滑动时回调所在的字母，并在中间的 TextView 中显示
 */
public class SideBar extends View {
    /**
     * Array order is the top-to-bottom band order, and touch indexes are positions in this array.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no band is pressed, so none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Example: a height of 540 gives bands of 20px and 14px text.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits at 80% of each band, so the glyph lies inside its band.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 and y=130 give 130/540*27=6.5, truncated to 6, "G". A y slightly
        // above the top, such as -5, gives -0.25, which truncates to 0, so it counts as "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // This override does not call the base dispatch, so onTouchEvent and any touch listener
        // set on this view never see the events.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
