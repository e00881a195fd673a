// Stand-in for GSYVideoPlayer (not served here): the video cache directory ("video-cache" in the app's cache).
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getIndividualCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "video-cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
