/*
 * Draws a 3x3 grid of node circles centred in the largest square that fits the view, and turns a
 * touch drag into an ordered list of node indexes 0 to 8. onTouchEvent resets the shared list on
 * down, maps each down or move point to the node under it through nodeAt, and passes it to
 * connect. connect appends the node, first adding any skipped middle node, and reports the growing
 * sequence through onNodeConnected. On up the sequence is copied, cleared and passed to
 * onGestureFinished, while cancel only clears it. onDraw reads the same list to draw the joining
 * lines, the ring colours and a trailing line to the finger while touching.
 */
package com.zaltaren.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltaren.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：节点从左到右、从上到下编号 0~8，
 * 手指划过节点就连上它（跨过中间未连的节点时先连中间的），抬起时回调整个手势
 */
public class Lock9View extends View {

    public interface GestureCallback {
        //连上一个节点
        void onNodeConnected(@NonNull int[] numbers);

        //手势结束
        void onGestureFinished(@NonNull int[] numbers);
    }

    /**
     * Connected nodes in the order they were joined; connect skips nodes already present, so it
     * never holds duplicates.
     */
    private final List<Integer> nodes = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;
    private GestureCallback callback;
    /**
     * Last touch position, read by onDraw for the line from the last node to the finger.
     */
    private float touchX, touchY;
    private boolean touching;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.gray_text);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    //每格边长，九宫格是居中的正方形
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // Example: a 400x300 view gives a cell of 100 and a horizontal margin of (400-300)/2=50,
        // so node 5 (column 2) centres at x=50+250=300.
        return (getWidth() - cell() * 3) / 2 + cell() * (node % 3 + 0.5f);
    }

    private float centerY(int node) {
        return (getHeight() - cell() * 3) / 2 + cell() * (node / 3 + 0.5f);
    }

    private float radius() {
        // The hit radius equals the drawn ring radius, 30% of a cell, so touches in the gaps
        // between rings select nothing.
        return cell() * 0.3f;
    }

    //手指下的节点，没有时为 -1
    private int nodeAt(float x, float y) {
        // Rings never overlap because 0.3 of a cell is less than half a cell, so at most one node
        // can match.
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius()) {
                return i;
            }
        }
        return -1;
    }

    private void connect(int node) {
        // A node already in the gesture is ignored, so the finger can pass back over it without
        // changing the sequence.
        if (nodes.contains(node)) {
            return;
        }
        if (!nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            //两节点正中间还有一个节点（同行、同列或对角）
            if ((last % 3 + node % 3) % 2 == 0 && (last / 3 + node / 3) % 2 == 0) {
                // Index is linear in row and column, so the average of the two indexes is the
                // midpoint cell. When a middle is added the callback fires twice for one touch
                // point.
                int middle = (last + node) / 2;
                if (!nodes.contains(middle)) {
                    nodes.add(middle);
                    notifyConnected();
                }
            }
        }
        nodes.add(node);
        notifyConnected();
    }

    private void notifyConnected() {
        if (callback != null) {
            // Each callback receives a fresh array built from the current list.
            callback.onNodeConnected(numbers());
        }
    }

    private int[] numbers() {
        int[] numbers = new int[nodes.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = nodes.get(i);
        }
        return numbers;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a new gesture, dropping whatever was left from the
                // previous one.
                nodes.clear();
                touching = true;
                //按下的位置也可能就是节点，和移动一样处理
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(touchX, touchY);
                if (node >= 0) {
                    connect(node);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // The copy is taken before clearing so the callback still gets the finished
                // sequence; a drag that touched no node produces no callback.
                int[] numbers = numbers();
                nodes.clear();
                if (numbers.length > 0 && callback != null) {
                    callback.onGestureFinished(numbers);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                nodes.clear();
                break;
        }
        // Redrawing after every event keeps the trailing line under the finger.
        invalidate();
        // Returning true for down keeps the later move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(selectedColor);
        // The joining lines are drawn first so the node circles paint over their ends.
        for (int i = 0; i < nodes.size(); i++) {
            int node = nodes.get(i);
            if (i > 0) {
                int last = nodes.get(i - 1);
                canvas.drawLine(centerX(last), centerY(last), centerX(node), centerY(node), paint);
            }
        }
        // The line to the finger exists only during a drag that has at least one connected node.
        if (touching && !nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        // Each node is an outline ring plus a filled dot a third of its radius, in the selected
        // colour when connected.
        for (int i = 0; i < 9; i++) {
            boolean selected = nodes.contains(i);
            paint.setColor(selected ? selectedColor : normalColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius(), paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(i), centerY(i), radius() / 3, paint);
        }
    }
}
