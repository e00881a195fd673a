/*
 * Feed player for recommendation items: setData takes the video id from the item, and
 * reportPosition sends that id with a position to PlayTimeReporter. Its UI-state overrides show
 * the start button only when paused or in error, show the loading bar while preparing and
 * buffering, and keep the bottom progress bar hidden throughout.
 */
package net.galsabex.pet.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.RecommendEntity;
import net.galsabex.pet.stats.PlayTimeReporter;

public class SimpleVideoPlayer extends BasicVideoPlayer<RecommendEntity.ListBean> {

    /**
     * Id sent with every position report; it stays empty until setData or setDataId fills it.
     */
    private String dataId = "";


    public SimpleVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SimpleVideoPlayer(Context context) {
        super(context);
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RecommendEntity.ListBean listBean){
        // The item and its video info must be non-null, or this throws. dataId is set before
        // super.setData so that any onDataSet override already sees it.
        dataId = listBean.getVideo_info().getWorks_video_id();
        super.setData(listBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Sets the play icon right after the layout is inflated, before any state change.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(R.mipmap.bofang);
        }
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mStartButton, INVISIBLE);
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
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // This hide request for the cover is dropped by BasicVideoPlayer; the cover is hidden when
        // the surface is updated.
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        stopRotateAndMarquee();
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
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
                imageView.setImageResource(R.mipmap.bofang);
            } else {
                imageView.setImageResource(R.mipmap.bofang);
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    /**
     * 上报播放位置
     */
    @Override
    protected void reportPosition(int positionInMs) {
        // Called from BasicVideoPlayer with the current position on completion, and with the total
        // time once progress reaches 98.
        PlayTimeReporter.getInstance().reportPlay(dataId,positionInMs);
    }

    /**
     * Replaces the id taken by setData; a later setData replaces it again.
     */
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
