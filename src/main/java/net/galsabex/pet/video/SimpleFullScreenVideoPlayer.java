/*
 * Player for Dynamics items whose UI-state overrides keep the start button visible in every state,
 * show the loading bar only while preparing, and always hide the bottom progress bar. Controls are
 * never auto-hidden, and no play position is reported. On entering fullscreen it passes its data
 * item, progress drawable and touch listener to the new player. On returning,
 * resolveNormalVideoShow restores state and listeners from the keyed VideoManager before the
 * normal view is shown again.
 */
package net.galsabex.pet.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.Dynamics;

public class SimpleFullScreenVideoPlayer<T> extends BasicVideoPlayer<Dynamics> {
    /**
     * Only stored and returned through the accessors; unlike in SimpleVideoPlayer, setData does
     * not fill it.
     */
    private String dataId = "";

    public SimpleFullScreenVideoPlayer(Context context) {
        super(context);
    }

    public SimpleFullScreenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_video_full_screen;
    }

    @Override
    protected void onDataSet() {
        super.onDataSet();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    protected void hideAllWidget() {
        //空实现：上边和下边的按钮操作框不会因为超时而隐藏
    }

    @Override
    protected void reportPosition(int position) {
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        startRotateAndMarquee();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // This hide request is ignored by the BasicVideoPlayer override; the cover is hidden
        // instead when the surface is updated.
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Buffering stops the rotation and marquee but shows no loading bar, only the start
        // button.
        stopRotateAndMarquee();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        stopRotateAndMarquee();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToError() {
        stopRotateAndMarquee();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }


    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Pause icon while playing, play icon for every other state.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.guanzhu_zanting);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.guanzhu_bofang);
            } else {
                imageView.setImageResource(R.mipmap.guanzhu_bofang);
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Removes the parent of the fullscreen view, which is the whole fullscreen container, from
        // the content view.
        if (oldF != null && oldF.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) oldF.getParent();
            vp.removeView(viewGroup);
        }
        // The order matters: take the last state recorded by the keyed manager, copy the
        // fullscreen player's params back, make the last listener current again and clear it, then
        // apply the state before the texture view is re-added.
        mCurrentState = getGSYVideoManager().getLastState();
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
        }
        getGSYVideoManager().setListener(getGSYVideoManager().lastListener());
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
        addTextureView();
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (mVideoAllCallBack != null) {
            Debuger.printfError("onQuitFullscreen");
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        mIfCurrentIsFullscreen = false;
        // Navigation keys are restored only if mHideKey is set; buildPlayer and copyStateTo both
        // set it to false.
        if (mHideKey) {
            CommonUtil.showNavKey(mContext, mSystemUiVisibility);
        }
        CommonUtil.showSupportActionBar(mContext, mActionBar, mStatusBar);
    }

    /**
     * 全屏播放时 将属性复制过去以便切换
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            SimpleFullScreenVideoPlayer detailPlayer = (SimpleFullScreenVideoPlayer) gsyBaseVideoPlayer;
            // The data is set before the listener is copied, so onDataSet on the new player runs
            // first.
            detailPlayer.setData(dataItem);
            copyStateTo(detailPlayer);
        }
        return gsyBaseVideoPlayer;
    }

    private void copyStateTo(SimpleFullScreenVideoPlayer detailPlayer) {
        // The bottom drawable is copied only when one is set. The copy always gets hideKey false
        // and the same touch listener, which also becomes its progress listener.
        Drawable progressDrawable = mBottomProgressDrawable;
        if (progressDrawable != null) {
            detailPlayer.setBottomProgressBarDrawable(progressDrawable);
        }
        detailPlayer.setHideKey(false);
        detailPlayer.setVideoTouchListener(touchListener);
    }

}
