/*
 * Caches the display's pixel size in two public static fields and builds file paths under a shared
 * cache directory, creating the subdirectory on demand.
 */
package com.example.cj.videoeditor;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dorvovex.common.media.CommonUtilsKt;

import java.io.File;

public class AppUtils2 {

    public static int screenWidth;
    public static int screenHeight;


    /**
     * Call this before anything reads screenWidth or screenHeight, because both stay 0 until it
     * runs.
     */
    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        int titleWidth = screenWidth / 16;

    }



    /**
     * The prefix is joined to the cache path with no separator, so it must carry its own. If the
     * directory is missing and mkdirs fails, the result puts the suffix directly under the cache
     * root.
     */
    public static String getDirectory(String prefix, String suffix) {
        String cacheDir = CommonUtilsKt.getCachePath();
        String path = cacheDir + prefix;
        File dir = new File(path);

        if (!dir.exists()) {
            //生成目录
            boolean success = dir.mkdirs();
            if (success) {
                return path + suffix;
            } else return cacheDir + suffix;
        } else {
            return path + suffix;
        }
    }
}
