// Stand-in for GSYVideoPlayer (not served here): what a player asks of its media manager.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.util.Map;

/**
 * Declares fewer calls than the library's bridge, which also covers things such as buffering
 * percentage and playback speed changes.
 */
public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();
    GSYMediaPlayerListener lastListener();
    void setListener(GSYMediaPlayerListener listener);
    void setLastListener(GSYMediaPlayerListener lastListener);
    String getPlayTag();
    void setPlayTag(String playTag);
    int getPlayPosition();
    void setPlayPosition(int playPosition);
    int getLastState();
    void setLastState(int lastState);
    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension);
    void releaseMediaPlayer();
    void start();
    void pause();
    void seekTo(long time);
    boolean isPlaying();
    long getCurrentPosition();
    long getDuration();
    int getCurrentVideoWidth();
    int getCurrentVideoHeight();
}
