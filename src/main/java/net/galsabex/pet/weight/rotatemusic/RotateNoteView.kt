/*
 * A frame holding a CircleImageView that fills it and turns one full turn every 6000 ms,
 * repeating, at constant speed. startRotate resumes from a pause or starts the turn. stopRotate
 * pauses at the current angle. reset cancels the turn and puts the image back upright. Callers
 * load the cover through getMusicCoverIv.
 */
package net.galsabex.pet.weight.rotatemusic

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import net.galsabex.pet.weight.CircleImageView

/**
 * The music disc of a video: the music cover in a circle that turns while the video plays.
 */
class RotateNoteView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val musicCoverIv = CircleImageView(context)
    private val rotation = ObjectAnimator.ofFloat(musicCoverIv, "rotation", 0f, 360f).apply {
        duration = 6000
        interpolator = LinearInterpolator()
        repeatCount = ValueAnimator.INFINITE
    }

    init {
        musicCoverIv.scaleType = ImageView.ScaleType.CENTER_CROP
        // The cover is added with match-parent size, so the turning circle fills this frame.
        addView(musicCoverIv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getMusicCoverIv(): ImageView = musicCoverIv

    fun startRotate() {
        if (rotation.isPaused) rotation.resume() else if (!rotation.isStarted) rotation.start()
    }

    fun stopRotate() {
        rotation.pause()
    }

    fun reset() {
        rotation.cancel()
        // The angle is set back by hand because cancel leaves the last value. After cancel the
        // animator is no longer started, so the next startRotate starts it again from 0°.
        musicCoverIv.rotation = 0f
    }
}
