// Stand-in for GSYVideoPlayer (not served here): a media manager with no decoder. prepare() reports
// onPrepared (and a 0x0 onVideoSizeChanged) to the current listener on the main thread; start/pause/
// seekTo drive a clock that gives the playing position; the duration is unknown (0), so a video
// plays until it is paused or released and never completes by itself.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.StorageUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected Handler mainThreadHandler;
    protected WeakReference<GSYMediaPlayerListener> listener;
    protected WeakReference<GSYMediaPlayerListener> lastListener;
    protected String playTag = "";
    protected int playPosition = -22;
    protected int lastState;
    protected boolean needMute;
    private int generation;
    private boolean prepared;
    private boolean playing;
    private long positionBase;
    private long startedAt;

    protected void init() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override public GSYMediaPlayerListener listener() { return listener == null ? null : listener.get(); }
    @Override public GSYMediaPlayerListener lastListener() { return lastListener == null ? null : lastListener.get(); }
    @Override public void setListener(GSYMediaPlayerListener l) { listener = l == null ? null : new WeakReference<>(l); }
    @Override public void setLastListener(GSYMediaPlayerListener l) { lastListener = l == null ? null : new WeakReference<>(l); }
    @Override public String getPlayTag() { return playTag; }
    @Override public void setPlayTag(String playTag) { this.playTag = playTag; }
    @Override public int getPlayPosition() { return playPosition; }
    @Override public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }
    @Override public int getLastState() { return lastState; }
    @Override public void setLastState(int lastState) { this.lastState = lastState; }

    /**
     * Only stored; nothing here reads it, while the library mutes its player with it.
     */
    public void setNeedMute(boolean needMute) { this.needMute = needMute; }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        final int gen = ++generation;
        prepared = false;
        playing = false;
        positionBase = 0;
        mainThreadHandler.post(() -> {
            if (gen != generation) return;
            prepared = true;
            GSYMediaPlayerListener l = listener();
            if (l != null) {
                l.onPrepared();
                l.onVideoSizeChanged();
            }
        });
    }

    @Override
    public void releaseMediaPlayer() {
        generation++;
        prepared = false;
        playing = false;
        positionBase = 0;
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionBase += SystemClock.uptimeMillis() - startedAt;
            playing = false;
        }
    }

    @Override
    public void seekTo(long time) {
        positionBase = time;
        startedAt = SystemClock.uptimeMillis();
    }

    @Override public boolean isPlaying() { return playing; }

    @Override
    public long getCurrentPosition() {
        return positionBase + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
    }

    @Override public long getDuration() { return 0; }
    /**
     * The library reports the decoded video's size; there is no decoder here, so both are always
     * 0.
     */
    @Override public int getCurrentVideoWidth() { return 0; }
    @Override public int getCurrentVideoHeight() { return 0; }

    /** Deletes the cached videos. */
    public void clearAllDefaultCache(Context context) {
        File[] files = StorageUtils.getIndividualCacheDirectory(context).listFiles();
        if (files != null) for (File f : files) f.delete();
    }
}
