/*
 * Paints a mask drawable over the view's full area and cuts a transparent circle out of it, so
 * content beneath the view shows through the hole. The drawable is drawn into a private ARGB_8888
 * bitmap, the circle is erased there with a CLEAR-mode paint, and the bitmap is then copied onto
 * the view's canvas. Each setter stores its value and invalidates, so the next onDraw rebuilds the
 * mask from the current drawable, shape and width.
 */
package com.zenlenix.MSLiveVerify.verify.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlenix.MSLiveVerify.R;

public class HollowMask extends View {

    /**
     * 相机遮罩层画笔
     */
    private Paint        maskPaint;
    /**
     * 挖空区画笔
     */
    private Paint        clearPaint;
    /**
     * Offscreen canvas over maskBitmap. The CLEAR paint sets pixels of this bitmap to zero alpha,
     * and those pixels then draw as see-through onto the view.
     */
    private Canvas       maskCanvas;
    private Bitmap       maskBitmap;
    private Drawable     maskDrawable;
    /**
     * 0 selects the circle hole; any other value draws the mask with no hole.
     */
    private int          hollowShape;
    /**
     * Used as the circle's radius, not its diameter; 0 or less means no hole.
     */
    private float        hollowWidth;

    public HollowMask(Context context) {
        super(context);
        initPaints();
    }

    public HollowMask(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HollowMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HollowMask, defStyleAttr, defStyleAttr);
        applyAttributes(arr);
        arr.recycle();
        initPaints();
    }

    private void applyAttributes(TypedArray arr) {
        int N = arr.getIndexCount();
        // Only attributes present in XML are visited, so unset ones keep their field defaults: no
        // drawable, shape 0 and width 0.
        for (int i = 0; i < N; i++) {
            int attr = arr.getIndex(i);
            if (attr == R.styleable.HollowMask_mask) {
                setMask(arr.getDrawable(attr));
            } else if (attr == R.styleable.HollowMask_hollowShape) {
                setHollowShape(arr.getInt(attr, 0));
            } else if (attr == R.styleable.HollowMask_hollowWidth) {
                setHollowWidth(arr.getDimension(attr, 0));
            }
        }
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        maskPaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    public Drawable getMask() {
        return maskDrawable;
    }

    public void setMask(Drawable mask) {
        this.maskDrawable = mask;
        invalidate();
    }

    public int getHollowShape() {
        return hollowShape;
    }

    public void setHollowShape(int hollowShape) {
        this.hollowShape = hollowShape;
        invalidate();
    }

    public float getHollowWidth() {
        return hollowWidth;
    }

    public void setHollowWidth(float hollowWidth) {
        this.hollowWidth = hollowWidth;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // The bitmap is sized once, at the first draw, from the view's width and height at that
        // moment.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        if (maskDrawable != null) {
            // Clearing first removes the previous mask and hole before the drawable is redrawn, so
            // a changed width or drawable leaves no traces.
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskDrawable.setBounds(0, 0, getWidth(), getHeight());
            maskDrawable.draw(maskCanvas);
            drawHollowShape(maskCanvas);
        }
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
    }

    private void drawHollowShape(Canvas canvas) {
        if (hollowShape == 0) {
            drawCircleHole(canvas);
        }
    }

    private void drawCircleHole(Canvas canvas) {
        if (hollowWidth <= 0f) {
            return;
        }
        // The centre sits hollowWidth above the view's middle, and getWidth() / 2 is integer
        // division. For example, a 1080x1920 view with hollowWidth 300 gets a hole centred at
        // (540, 660) that spans y 360 to 960.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2 - hollowWidth, hollowWidth, clearPaint);
    }

}
