/*
 * Reads the whole file at path into memory in 8 KB chunks and returns it as one Base64 string;
 * NO_WRAP means no line breaks are added. The stream is closed in finally, and errors from opening
 * or reading the file are thrown to the caller.
 */
package com.zaltaren.mobile.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件转 Base64 文本，用于上传录音
 */
public class FileBase64 {

    public static String encodeBase64File(String path) throws Exception {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
