/*
 * RelativeLayout that detects a rapid triple tap and plays a heart animation at the touch point.
 * onTouchEvent keeps the times of the last three ACTION_DOWN events in a sliding array; when the
 * oldest is within 500 ms of now, spawnHeart adds a 300 px ImageView above the finger and runs one
 * AnimatorSet assembled from the create helpers. The image is removed from the layout when the set
 * ends.
 */
package net.galsabex.pet.weight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import net.galsabex.pet.R
import java.util.Random

class Love : RelativeLayout {

    private var context: Context

    constructor(context: Context) : super(context) {

        this.context = context

    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {

        this.context = context

    }

    /**
     * One of these angles, chosen at random, is the tilt of each heart.
     */
    private var angles = floatArrayOf(-35F, -25F, 0F, 25F, 35F)

    /**
     * Uptimes of the last three ACTION_DOWN events, oldest first; the initial zeros fail the 500
     * ms test once uptime exceeds 500 ms.
     */
    private val tapTimes = LongArray(3)

    // Three taps within 500 ms spawn a heart at the touch point.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event?.action == MotionEvent.ACTION_DOWN) {

            // Shifts the window left, dropping the oldest time so the newest can go in the last
            // slot.
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
            tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()

            // Example: taps at 1000, 1200 and 1400 ms give 1000 >= 900, so a heart spawns; a
            // fourth tap at 1600 gives 1200 >= 1100, so continued rapid tapping spawns a heart on
            // each tap.
            if (tapTimes[0] >= SystemClock.uptimeMillis() - 500) {

                spawnHeart(event)

                // The tap that spawns a heart is consumed and does not reach the superclass.
                return true

            }

        }
        return super.onTouchEvent(event)

    }

    private fun spawnHeart(event: MotionEvent) {

        val b = ImageView(context)

        var params = LayoutParams(300, 300)

        // Centres the 300 px image horizontally on the touch and puts its bottom edge at the
        // touch; a touch at (400, 700) gives margins 250 and 400.
        params.leftMargin = (event.x - 150F).toInt()
        params.topMargin = (event.y - 300F).toInt()

        b.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like_red))

        b.layoutParams = params

        addView(b)

        var mAnimatorSet = AnimatorSet()
        // All animators start together and are staggered by their delays: over 0 to 100 ms the
        // heart scales 2 to 0.9 and fades in, from 150 to 200 ms it settles to 1, and from 400 ms
        // it rises 600 px over 800 ms, fades out over 300 ms and grows to 3x over 700 ms. The
        // rotation has duration 0 and one value, so the heart snaps to the chosen angle.
        var animatorSet = mAnimatorSet.play(createPropertyAnimator(b, "scaleX", 2F, 0.9F, 100, 0))
                .with(createPropertyAnimator(b, "scaleY", 2F, 0.9F, 100, 0))
                .with(createRotationAnimator(b, 0, 0, angles[Random().nextInt(angles.size)]))
                .with(createAlphaAnimator(b, 0F, 1F, 100, 0))
                .with(createPropertyAnimator(b, "scaleX", 0.9F, 1F, 50, 150))
                .with(createPropertyAnimator(b, "scaleY", 0.9F, 1F, 50, 150))
                .with(createTranslationYAnimator(b, 0F, -600F, 800, 400))
                .with(createAlphaAnimator(b, 1F, 0F, 300, 400))
                .with(createPropertyAnimator(b, "scaleX", 1F, 3F, 700, 400))
                .with(createPropertyAnimator(b, "scaleY", 1F, 3F, 700, 400))
        mAnimatorSet.start()

        // Added after start(); the set still ends later, so this end callback still runs.
        mAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                // Removes the image without requesting a new layout pass.
                removeViewInLayout(b)

            }
        })

    }

    private fun createPropertyAnimator(view: View, property: String, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        var animator = ObjectAnimator.ofFloat(view, property, from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    private fun createAlphaAnimator(view: View, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        var animator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    fun createTranslationYAnimator(view: View, from: Float, to: Float, duration: Long, delay: Long): ObjectAnimator {
        var animator = ObjectAnimator.ofFloat(view, "translationY", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delay
        animator.duration = duration
        return animator
    }

    /**
     * Takes a vararg so callers may give one target angle or a full sequence.
     */
    fun createRotationAnimator(view: View, duration: Long, delay: Long, vararg values: Float): ObjectAnimator {
        var animator = ObjectAnimator.ofFloat(view, "rotation", *values)
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = IdentityInterpolator.instance
        return animator
    }

    /**
     * Returns its input unchanged, giving constant-speed rotation like LinearInterpolator; one
     * shared instance serves every rotation animator.
     */
    internal class IdentityInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            return input
        }

        companion object {

            val instance = IdentityInterpolator()
        }
    }

}
