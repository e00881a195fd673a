/*
 * A frame that turns about its own centre, one full turn every 6000 ms at constant speed,
 * repeating without end. setPlaying drives the shared animator.
 */
package net.galsabex.pet.weight.rotatemusic

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

/**
 * The music button of a video; it turns while the video plays.
 */
class MusicButtonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = 6000
        interpolator = LinearInterpolator()
        repeatCount = ValueAnimator.INFINITE
    }

    fun setPlaying(playing: Boolean) {
        if (playing) {
            // A paused turn resumes from its current angle, a turn that has not started is
            // started, and a running turn is left alone.
            if (rotation.isPaused) rotation.resume() else if (!rotation.isStarted) rotation.start()
        } else {
            // Pausing keeps the current angle, so playing again continues from where the frame
            // stopped.
            rotation.pause()
        }
    }
}
