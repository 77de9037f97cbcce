/*
 * Vertical picker that draws rows around a centre slot, placing the row at currentItem shifted up
 * by offset pixels. A GestureDetector feeds drags to scrollByPixels and flings to a Scroller.
 * computeScroll replays the scroller's progress through the same scrollByPixels. When the scroller
 * stops short of a row it starts a short snap scroll; when it stops on one, the offset is zeroed
 * and the listener is told if the item changed. A release with no scroll running snaps at once.
 * setAdapter and setCurrentItem change the position without any callback.
 */
package com.zaltaren.mobile.widgets.PickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮选择控件：上下拖动或甩动，停下后对准中间一项并回调 OnItemSelectedListener。
 * 中间一项为选中项，显示为深色，上下各显示两项。选中项有变化时才回调
 */
public class WheelView extends View {

    /**
     * Rows shown in the preferred height; the draw loop also paints one extra row on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length of the snap animation in milliseconds.
     */
    private static final int SNAP_DURATION = 200;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    /**
     * Row currently nearest the centre; when cyclic it is wrapped into 0..count-1.
     */
    private int currentItem;
    //上次回调过的选中项
    private int selectedItem;
    //拖动中离开当前项的距离（像素），向上为正
    private float offset;
    private int itemHeight;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller y at the previous computeScroll; each fling or snap starts its scroller at 0, so
     * this is reset to 0 there.
     */
    private int lastScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.parseColor("#AAAAAA"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap at its current position.
                scroller.forceFinished(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, positive when the finger moves
                // up, which is the direction that raises offset.
                scrollByPixels(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The velocity is negated so an upward fling, which has negative velocityY, raises
                // offset like an upward drag. The bounds are wide enough not to stop it;
                // non-cyclic ends are held by scrollByPixels.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        // New data starts at the first row with no callback.
        currentItem = 0;
        selectedItem = 0;
        offset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    //字号，单位 sp
    public void setTextSize(int size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        // Example: 16sp at density 2 is 32px, so itemHeight is 76 (76.8 truncated) and the
        // preferred height is 380.
        itemHeight = (int) (px * 2.4f);
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scroller.forceFinished(true);
        // selectedItem follows, so a later settle on this same row reports nothing.
        this.currentItem = Math.max(0, Math.min(currentItem, count - 1));
        selectedItem = this.currentItem;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    //滚动 dy 像素：越过半项就换到下一项；不循环时停在两端
    private void scrollByPixels(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += dy;
        // Example: itemHeight 60 and offset 100: 100>30 moves one row, leaving 40; 40>30 moves
        // another, leaving -20, which is within half a row.
        while (offset > itemHeight / 2f && (cyclic || currentItem < count - 1)) {
            currentItem++;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && (cyclic || currentItem > 0)) {
            currentItem--;
            offset += itemHeight;
        }
        if (cyclic) {
            // Adding count before the second modulo handles negatives: index -1 with 12 items
            // becomes 11.
            currentItem = (currentItem % count + count) % count;
        } else if ((currentItem == count - 1 && offset > 0) || (currentItem == 0 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }

    //对准最近的一项
    private void snap() {
        lastScrollY = 0;
        // Scrolls by -offset over SNAP_DURATION. Example: offset 12.4 rounds to a -12 scroll,
        // leaving 0.4, which computeScroll treats as settled.
        scroller.startScroll(0, 0, 0, Math.round(-offset), SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Only the change since the last frame is applied, so drags and scroller motion share one
        // path.
        scrollByPixels(y - lastScrollY);
        lastScrollY = y;
        if (!scroller.isFinished()) {
            return;
        }
        // A fling that stopped between rows needs a snap; a remainder under 1px counts as settled.
        if (Math.abs(offset) >= 1) {
            snap();
        } else {
            offset = 0;
            invalidate();
            if (currentItem != selectedItem) {
                selectedItem = currentItem;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector sees the event first, so a fling started on up leaves the scroller running
        // and this snap is skipped; computeScroll snaps when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is five rows, resolved against the parent's height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        // The two lines bounding the centre slot are drawn even when there is no data.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // half is 3, so seven rows are drawn; the outer ones cover rows sliding in while offset is
        // not zero.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A positive offset moves every row up, matching upward drags.
            float y = centerY + i * itemHeight - offset;
            // Whichever row lies within half a row of the centre gets the dark centre paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by the midpoint of ascent and descent centres the glyphs vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
    }
}
