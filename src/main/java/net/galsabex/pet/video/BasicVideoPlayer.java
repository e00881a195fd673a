/*
 * Adds shared behaviour on top of the GSY standard player for the app's feed players. Each
 * instance is bound to its own VideoManager, looked up by its play tag, so playback, release and
 * fullscreen return work per key rather than globally. Subclasses supply a layout and
 * reportPosition, and receive a typed data item through setData and the onDataSet hook. Network
 * checks gate the start of playback, mobile-data consent is kept in AppState, and taps, double
 * taps and progress all go to one VideoTouchListener. Cover, music-note and marquee views are
 * attached from outside and driven by the subclass UI-state methods.
 */
package net.galsabex.pet.video;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import net.galsabex.pet.R;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.stats.PlayTimeReporter;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.weight.MarqueeView;
import net.galsabex.pet.weight.rotatemusic.MusicButtonLayout;
import net.galsabex.pet.weight.rotatemusic.RotateNoteView;

/**
 * @Description 做了一些共享功能, 如：更改管理器
 */
public abstract class BasicVideoPlayer<T> extends StandardGSYVideoPlayer {
    /**
     * Needed only for the mobile-data dialog; while it is null, showWifiDialog returns without
     * asking and playback does not start.
     */
    protected FragmentActivity activity;
    protected VideoTouchListener touchListener;
    /**
     * 封面音乐符图片
     */
    protected RotateNoteView rotateNoteView;
    protected MusicButtonLayout musicButtonLayout;
    protected MarqueeView marqueeView;
    /**
     * Item bound by setData; SimpleFullScreenVideoPlayer passes it on to its fullscreen copy.
     */
    protected T dataItem;

    public BasicVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * The item is stored first so that onDataSet overrides can already read dataItem.
     */
    public void setData(T data) {
        dataItem = data;
        onDataSet();
    }

    protected void onDataSet() {
    }

    @Override
    protected boolean backFromFull(Context context) {
        // True only when a fullscreen container is found in the activity; the manager for this
        // player's key is the one notified.
        return VideoManager.backFromFullscreen(context, getKey());
    }

    /**
     * Calls the base toggle directly, skipping this class's override that would only notify the
     * touch listener, then acts as if the start icon had been pressed.
     */
    public void triggerClick() {
        super.onClickUiToggle();
        clickStartIcon();
    }

    public BasicVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicVideoPlayer(Context context) {
        super(context);
    }

    /**
     * The note view takes precedence over the music button: when both are attached, only the note
     * view rotates. The marquee is driven independently of either.
     */
    protected void startRotateAndMarquee() {
        if (rotateNoteView != null) {
            rotateNoteView.startRotate();
        } else if (musicButtonLayout != null) {
            musicButtonLayout.setPlaying(true);
        }
        if (marqueeView != null) {
            marqueeView.startMarquee();
        }
    }

    protected void stopRotateAndMarquee() {
        if (rotateNoteView != null) {
            rotateNoteView.stopRotate();
        } else if (musicButtonLayout != null) {
            musicButtonLayout.setPlaying(false);
        }
        if (marqueeView != null) {
            marqueeView.stopMarquee();
        }
    }

    @Override
    protected int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    protected int getSmallId() {
        return R.id.custom_small_id;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // Returns no player, so these players offer no small-window mode.
        return null;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // getByKey creates the manager on first use for this tag, and the application context is
        // handed over on every call. An empty play tag makes getByKey throw IllegalStateException,
        // so buildPlayer must have been given a non-empty key first.
        VideoManager.getByKey(getKey()).initContext(getContext().getApplicationContext());
        return VideoManager.getByKey(getKey());
    }

    public String getKey() {
        // -22 为未设置 PlayPosition 时的默认值
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)){
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        // The tag, not the position, is the key into VideoManager; the position check only logs.
        return mPlayTag;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // 替换默认的音频焦点处理，失去焦点时不再暂停播放
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                }
            }
        };
    }

    /**
     * 配置全局参数
     *
     * @param url      视频地址
     * @param key      PlayTag
     * @param position PlayPosition
     */
    public void buildPlayer(String url, String key, int position) {
        // The key becomes the play tag that getKey returns and that VideoManager is looked up by,
        // so it must be non-empty. The position replaces the -22 default that getKey warns about.
        // Playback loops, caches while playing, sets up lazily and keeps the pause cover.
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setFullHideStatusBar(false)
                .setFullHideActionBar(false)
                .setUrl(url)
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setPlayTag(key)
                .setLooping(true)
                .setThumbPlay(false)
                .setPlayPosition(position)
                .setShowFullAnimation(true)
                .setShowPauseCover(true)
                .setHideKey(false)
                .build(this);
    }

    @Override
    protected void showWifiDialog() {
        // Without an activity there is no fragment manager to host the dialog, so the request is
        // dropped silently.
        if (activity == null) {
            return;
        }
        String message = getResources().getString(R.string.base_wifi_tip);
        String pause = getResources().getString(R.string.base_pause);
        String continues = getResources().getString(R.string.base_continue);
        AlertDialogHelper.instance.showDialogWithOkCancel("", message,
                continues, pause, new DialogActionListener() {
                    @Override
                    public void onPositiveClick(AlertDialogFragment fragment, View view) {
                        // Playback starts first, then consent is recorded, so later
                        // startPlayWithNetCheck calls on mobile data play without the dialog while
                        // the AppState flag stays set.
                        startPlayLogic();
                        AppState.isMobileDataPlayAllowed = true;
                    }

                    @Override
                    public void onNegativeClick(AlertDialogFragment fragment, View view) {
                        onVideoPause();
                    }
                }, activity.getSupportFragmentManager(), "video_NetDialog");
    }


    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    protected void touchDoubleUp() {
        if (touchListener != null) {
            // With no listener a double tap does nothing; the play position identifies which item
            // was tapped.
            touchListener.onDoubleTap(this, getPlayPosition());
        }
    }

    @Override
    public void onClickUiToggle() {
        // Replaces the base control toggling: with no listener a single tap does nothing.
        if (touchListener != null) touchListener.onClickUi(this, getPlayPosition());
    }

    @Override
    public void onCompletion() {
        // The position is read and reported before the base completion handling runs, and the
        // shared PlayTimeReporter is reset only afterwards.
        stopRotateAndMarquee();
        reportPosition(getCurrentPositionWhenPlaying());
        super.onCompletion();
        PlayTimeReporter.getInstance().reset();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover is hidden here with setVisibility directly, because the setViewShowState
        // override below refuses to hide it.
        if (mThumbImageViewLayout != null
                && mThumbImageViewLayout.getVisibility()
                == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    /**
     * 视频宽高发生变化,可判断横竖屏
     */
    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // 判断视频高度大于宽度
        if (getCurrentVideoHeight() > getCurrentVideoWidth()) {
            // setShowType is static, so the choice applies to every player, not only this one. For
            // example, 720 wide by 1280 tall picks 4, while 1920 by 1080 or a square video picks
            // 0.
            GSYVideoType.setShowType(4);//全面屏
        } else {
            GSYVideoType.setShowType(0);//默认比例
        }
    }

    @Override
    protected void releaseVideos() {
        // Releases only the manager for this player's key; the map entry stays, and players under
        // other keys are untouched.
        VideoManager.releaseByKey(getKey());
    }

    public void setActivityAtPresent(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setMarqueeTextView(MarqueeView marqueeTextView) {
        this.marqueeView = marqueeTextView;
    }


    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // From 98 on, each update reports totalTime instead of currentTime; for example,
        // currentTime 49000 of a 50000 ms clip reports 50000.
        if (progress >= 98) {
            reportPosition(totalTime);
        }
    }

    /**
     * 播放中上报播放位置
     */
    protected abstract void reportPosition(int position);

    public void setRotateMusicView(RotateNoteView rotateMusicView) {
        this.rotateNoteView = rotateMusicView;
    }

    public void setRotateView(MusicButtonLayout rotateView) {
        this.musicButtonLayout = rotateView;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // 封面只允许显示，不允许被隐藏
        if (view == mThumbImageViewLayout && visibility != VISIBLE) return;
        // This turns every cover-hiding request from the UI-state methods into a no-op; only
        // onSurfaceUpdated hides the cover.
        super.setViewShowState(view, visibility);
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
    }

    public void startPlayWithNetCheck() {
        // Order matters: no connection shows a toast and never the dialog, Wi-Fi plays at once,
        // and on other connections the stored consent decides; only without consent is the dialog
        // shown.
        if (mContext == null) return;
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtils.showShort(R.string.base_error_not_net);
        } else if (NetworkUtils.isWifiConnected(mContext)) {
            startPlayLogic();
        } else if (AppState.isMobileDataPlayAllowed) {
            startPlayLogic();
        } else {
            showWifiDialog();
        }
    }

    public void setVideoTouchListener(VideoTouchListener listener) {
        // The same object is registered both as the base progress listener and as the tap
        // listener.
        setGSYVideoProgressListener(listener);
        this.touchListener = listener;
    }

    /**
     * Progress callbacks come through GSYVideoProgressListener; the two added methods receive this
     * player and its play position.
     */
    public interface VideoTouchListener extends GSYVideoProgressListener {
        void onDoubleTap(GSYVideoPlayer player, int position);

        void onClickUi(GSYVideoPlayer player, int position);
    }

}
