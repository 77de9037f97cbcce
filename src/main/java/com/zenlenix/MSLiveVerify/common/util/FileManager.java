/*
 * Builds the face, idcard and bankcard folder paths under an MSLiveVerify folder in the app cache
 * directory, clears the contents of those folders, and writes byte arrays to named files inside a
 * folder.
 */
package com.zenlenix.MSLiveVerify.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileManager {
    public static String getFaceDir(Context context) {
        return getCacheRoot(context) + File.separator + "face";
    }

    public static String getIdcardDir(Context context) {
        return getCacheRoot(context) + File.separator + "idcard";
    }

    public static String getBankcardDir(Context context) {
        return getCacheRoot(context) + File.separator + "bankcard";
    }

    public static String getCacheRoot(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "MSLiveVerify";
    }

    public static boolean clearAll(Context context) {
        // Only the direct entries of these three folders are deleted; a folder that does not exist
        // is skipped and counts as success.
        String[] dirs = {getFaceDir(context), getIdcardDir(context), getBankcardDir(context)};
        boolean allDeleted = true;
        for (int i = 0; i < dirs.length; i++) {
            File file = new File(dirs[i]);
            if (file.exists()) {
                for (String name : file.list()) {
                    // A single failed delete, such as one on a non-empty subfolder, leaves the
                    // result false for good while the loop goes on deleting the rest.
                    allDeleted &= new File(file, name).delete() ? true : false;
                }
            }
        }
        return allDeleted;
    }

    public static File saveBytesToFile(byte[] data, String absolutePath, String name) {
        try {
            File file = new File(absolutePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File saveFile = new File(file, name);
            // An existing file with the same name is overwritten; close runs in finally even if
            // the write fails, and any exception makes the method return null.
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
            try {
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return saveFile;
        } catch (Exception e) {
            Log.e("FileManager", "trySaveIdcard: " + e.getMessage());
            return null;
        }
    }
}
