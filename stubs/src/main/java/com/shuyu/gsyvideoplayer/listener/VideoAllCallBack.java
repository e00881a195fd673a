// Stand-in for GSYVideoPlayer (not served here): the player's event callback; only the event the app uses.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onQuitFullscreen(String url, Object... objects);
}
