/*
 * Keeps one GSY manager per play tag in a static map, created on first lookup by getByKey, so each
 * keyed player has its own media player and listeners. Players reach their manager through getKey;
 * releaseByKey stops one, and releaseAll stops all and empties the map.
 */
package net.galsabex.pet.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;

public class VideoManager extends GSYVideoBaseManager {
    private static Map<String, VideoManager> managerMap = new HashMap<>();

    public VideoManager() {
        init();
    }

    /**
     * 处理全屏状态下的返回
     */
    public static boolean backFromFullscreen(Context context, String key) {
        boolean backFrom = false;
        // The content view of the activity behind the context is searched for the fullscreen
        // container id; only when it is found is the manager's last listener told that fullscreen
        // was left.
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(context)).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(R.id.custom_full_id);
        if (oldF != null) {
            backFrom = true;
            if (getByKey(key).lastListener() != null)
                getByKey(key).lastListener().onBackFullscreen();
        }
        return backFrom;
    }


    public static synchronized VideoManager getByKey(String key) {
        // Empty or null keys are rejected; any other key, even an unknown one, gets a new manager.
        if (TextUtils.isEmpty(key))
            throw new IllegalStateException("key not be empty");

        VideoManager manager = managerMap.get(key);
        if (manager == null) {
            manager = new VideoManager();
            managerMap.put(key, manager);
        }
        return manager;
    }

    public void resumeVideo(String key) {
        // Acts on the manager registered for the key, not necessarily on this instance.
        if (getByKey(key).listener() != null) getByKey(key).listener().onVideoResume();
    }

    public void pauseVideo(String key) {
        if (getByKey(key).listener() != null) getByKey(key).listener().onVideoPause();
    }


    public static void releaseByKey(String key) {
        // The listener is completed before the media player is released; the map entry stays, so a
        // later getByKey returns the same manager.
        if (getByKey(key).listener() != null) getByKey(key).listener().onCompletion();
        getByKey(key).releaseMediaPlayer();
    }

    public static void removeByKey(String key) {
        managerMap.remove(key);
    }

    /**
     * 退出释放
     */
    public static void releaseAll() {
        if (managerMap.size() > 0) {
            for (Map.Entry<String, VideoManager> entry : managerMap.entrySet()
            ) {
                releaseByKey(entry.getKey());
            }
        }
        // Every entry is released first and then removed, so later lookups create fresh managers.
        managerMap.clear();
    }

    public static synchronized Map<String, VideoManager> getAllManagers() {
        return managerMap;
    }

}
