/*
 * Call this before the video surface is created, because Android applies setZOrderOnTop only
 * before the window is attached.
 */
package net.galsabex.pet.ui.answer.helper;

import android.graphics.PixelFormat;
import android.widget.VideoView;

/**
 * 倒计时视频叠在题目页面之上：置于窗口上层并透明，未出画面前不遮挡下面的内容
 */
public class VideoViewHelper {

    public static void init(VideoView videoView) {
        videoView.setZOrderOnTop(true);
        videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }
}
