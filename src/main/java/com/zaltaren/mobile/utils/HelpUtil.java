/*
 * Decodes the image behind a content Uri at full size, with no sampling, so memory use grows with
 * the picture's pixel count. An IOException from opening or closing the stream is logged and
 * turned into null, and decodeStream also returns null for data it cannot decode.
 */
package com.zaltaren.mobile.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class HelpUtil {

    //读取相册返回的图片，读不到时返回null
    public static Bitmap getBitmapByUri(Uri uri, ContentResolver resolver) {
        try {
            InputStream in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("HelpUtil", "读取图片失败：" + uri, e);
            return null;
        }
    }
}
