// Stand-in for GSYVideoPlayer (not served here): collects a player's options and applies them in build().
// The fullscreen hide-bar options are accepted but not kept: the stand-in's fullscreen takes them from
// startWindowFullscreen's arguments.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private String playTag = "";
    private int playPosition = -22;
    private boolean setUpLazy, cacheWithPlay, looping, thumbPlay, hideKey = true;
    private boolean isTouchWiget = true, isTouchWigetFull = true, rotateViewAuto = true, showFullAnimation = true, showPauseCover = true;

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setPlayTag(String playTag) { this.playTag = playTag; return this; }
    public GSYVideoOptionBuilder setPlayPosition(int playPosition) { this.playPosition = playPosition; return this; }
    public GSYVideoOptionBuilder setSetUpLazy(boolean setUpLazy) { this.setUpLazy = setUpLazy; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) { this.cacheWithPlay = cacheWithPlay; return this; }
    public GSYVideoOptionBuilder setLooping(boolean looping) { this.looping = looping; return this; }
    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) { this.thumbPlay = thumbPlay; return this; }
    public GSYVideoOptionBuilder setHideKey(boolean hideKey) { this.hideKey = hideKey; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) { this.isTouchWiget = isTouchWiget; return this; }
    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) { this.isTouchWigetFull = isTouchWigetFull; return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) { this.rotateViewAuto = rotateViewAuto; return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) { this.showFullAnimation = showFullAnimation; return this; }
    public GSYVideoOptionBuilder setShowPauseCover(boolean showPauseCover) { this.showPauseCover = showPauseCover; return this; }
    public GSYVideoOptionBuilder setFullHideActionBar(boolean fullHideActionBar) { return this; }
    public GSYVideoOptionBuilder setFullHideStatusBar(boolean fullHideStatusBar) { return this; }

    public void build(GSYBaseVideoPlayer player) {
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.setThumbPlay(thumbPlay);
        player.setHideKey(hideKey);
        player.setIsTouchWiget(isTouchWiget);
        player.setIsTouchWigetFull(isTouchWigetFull);
        player.setRotateViewAuto(rotateViewAuto);
        player.setShowFullAnimation(showFullAnimation);
        player.setShowPauseCover(showPauseCover);
        player.setLooping(looping);
        // The cache path and headers are always null and the title is always empty here; the
        // library's builder passes the ones set on it.
        if (setUpLazy) player.setUpLazy(url, cacheWithPlay, null, null, "");
        else player.setUp(url, cacheWithPlay, null, null, "");
    }
}
