/*
 * Standard player with a cover image: the cover layout is made visible at init while the state is
 * -1, normal or error, and loadCover loads a picture into it. The stored url and position let the
 * fullscreen copy load the same cover.
 */
package net.galsabex.pet.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvovex.common.image.ImageLoaderFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import net.galsabex.pet.R;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;

    String url;
    int position;

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        //增加封面
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    public void loadCover(String url, int position) {
        this.url = url;
        this.position = position;
        ImageLoaderFactory.Companion.create(getContext()).loadImage(url, thumbImage);
    }

    /**
     * 全屏播放时 图片展示
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast holds only while the base creates the fullscreen player from this class. The
        // url is loaded again because the copy is a separate view.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCover(url, position);
        return gsyBaseVideoPlayer;
    }
}
