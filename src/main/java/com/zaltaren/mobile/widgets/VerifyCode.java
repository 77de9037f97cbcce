/*
 * Shared single instance that makes a 4-character code from CHARS, draws each character with a
 * random dark colour and skew on a 200x80 bitmap, adds four random lines, and keeps the code for
 * getCode. Each createBitmap call replaces the stored code, so input must be checked against the
 * code of the image last made.
 */
package com.zaltaren.mobile.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机 4 位字母数字，画在带干扰线的图片上
 */
public class VerifyCode {
    //去掉了容易看错的 0 o 1 l i
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ";
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int LENGTH = 4;

    private static VerifyCode instance;

    private final Random random = new Random();
    private String code;

    /**
     * The first call creates the instance; later calls return the same one.
     */
    public static VerifyCode getInstance() {
        if (instance == null) {
            instance = new VerifyCode();
        }
        return instance;
    }

    //生成新的验证码并画出来
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // Skew falls in [-0.5, 0.5), so characters lean either way.
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // Each character gets a 50px column starting 15px in: i=2 gives x=115. Baselines vary
            // from 56 to 65.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * WIDTH / LENGTH, HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    //最近一次画出的验证码
    public String getCode() {
        // Null until createBitmap has run once.
        return code;
    }

    private int randomColor() {
        // Each channel is below 150, so text and lines stay darker than the light grey (238)
        // background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
