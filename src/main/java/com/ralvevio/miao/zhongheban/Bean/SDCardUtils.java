/*
 * Static helpers over Android external storage. They read its state, return its root directory or
 * path, report its total and free bytes, and take the last segment of a path. isAvailable gates
 * most of them: getRootDirectory and getRootPath return null, and the two size methods return -1,
 * whenever the state is not MEDIA_MOUNTED. getPath and getFileName do not consult the state.
 */
package com.ralvevio.miao.zhongheban.Bean;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {

    /**
     * 路径
     */
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * SD卡是否存在
     */
    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts. Every other state, including MEDIA_MOUNTED_READ_ONLY, yields
        // false.
        return getState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * SD卡的状态
     */
    public static String getState() {
        return Environment.getExternalStorageState();
    }

    /**
     * 获得 根目录
     * 返回空的时候，表示SD卡不可用
     */
    public static File getRootDirectory() {
        File file = null;
        if (isAvailable()) {
            file = android.os.Environment.getExternalStorageDirectory();
        }
        return file;
    }

    /**
     * 获得 根目录 的路径
     * 返回空的时候，表示SD卡不可用
     */
    public static String getRootPath() {
        String rootPath = null;
        File file = getRootDirectory();
        if (file != null) {
            rootPath = file.getPath();
        }
        return rootPath;
    }

    /**
     * 获得SD卡总大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getTotalSize() {
        // -1 marks the not-mounted case, since a real byte count is never negative.
        long blockSize = -1;
        if (isAvailable()) {
            StatFs statFs = new StatFs(getRootDirectory().getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Casting to long before multiplying keeps the product out of int range: 2,000,000
                // blocks of 4096 bytes is 8,192,000,000, above the int maximum of 2,147,483,647.
                blockSize = (long) statFs.getBlockCount() * statFs.getBlockSize();
            } else {
                blockSize = (long) statFs.getBlockCount() * statFs.getBlockSize();
            }
        }
        return blockSize;
    }
    /**
     * 获得sd卡剩余容量，即可用大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long getAvailableSize() {
        long blockSize = -1;
        if (isAvailable()) {
            StatFs statFs = new StatFs(getRootDirectory().getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Counts only the blocks available to the app and multiplies by block size, using
                // the same long cast as getTotalSize.
                blockSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            } else {
                blockSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }
        }
        return blockSize;
    }

    /**
     * 取路径或网址最后一个"/"之后的文件名
     */
    public static String getFileName(String url) {
        // With no '/', lastIndexOf gives -1, so substring(0) returns the whole string. For
        // example, "a/b/c.png" gives "c.png", a trailing slash gives an empty string, and null
        // input throws NullPointerException.
        return url.substring(url.lastIndexOf('/') + 1);
    }

}
