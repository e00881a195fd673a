// Stand-in for GSYVideoPlayer (not served here): there is no ijkplayer decoder here, so its log level is ignored.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    public static void setLogLevel(int logLevel) {}
}
