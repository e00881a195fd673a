// Stand-in for GSYVideoPlayer (not served here): the shared manager that players use by default,
// with the static lifecycle helpers (pause/resume/release whichever player is listening).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static GSYVideoManager videoManager;

    private GSYVideoManager() { init(); }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) videoManager = new GSYVideoManager();
        return videoManager;
    }

    /** Leaves fullscreen if a fullscreen player is showing in the context's activity; true if so. */
    public static boolean backFromWindowFull(Context context) {
        android.app.Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        ViewGroup vp = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View oldF = vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (oldF == null) return false;
        if (instance().lastListener() != null) instance().lastListener().onBackFullscreen();
        return true;
    }

    public static void releaseAllVideos() {
        if (instance().listener() != null) instance().listener().onCompletion();
        instance().releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener() != null) instance().listener().onVideoPause();
    }

    public static void onResume(boolean seek) {
        if (instance().listener() != null) instance().listener().onVideoResume(seek);
    }
}
