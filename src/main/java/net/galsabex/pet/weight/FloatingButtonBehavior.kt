/*
 * CoordinatorLayout behavior that slides a child view down off the layout's bottom edge during
 * downward scrolling and slides it back during upward scrolling. onStartNestedScroll measures,
 * once, how far the child must move and accepts only vertical scrolls; onNestedPreScroll then
 * picks hide or show from the sign of dy. Both animations share the animating flag so no new one
 * starts while one runs, and a cancelled animation at once starts the opposite one.
 */
package net.galsabex.pet.weight

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class FloatingButtonBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private val interpolator: Interpolator = FastOutSlowInInterpolator()
    /**
     * Distance from the child's top to the layout's bottom, measured on the first nested scroll
     * start while the child is visible; it stays 0 until then, so an earlier hide would not move
     * the view.
     */
    private var translationOffset = 0f
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd of both show and hide.
     */
    private var animating = false

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // dy of 0 counts as downward, so a pre-scroll with no vertical movement also hides a
        // visible child.
        if (dy >= 0 && !animating && child.visibility == View.VISIBLE) {
            hide(child)
        } else if (dy < 0 && !animating && child.visibility != View.VISIBLE) {
            show(child)
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        if (child.visibility == View.VISIBLE && translationOffset == 0f) {

            // Example: layout 1000 px tall, child top at y 880, offset 120, so hiding translates
            // the child exactly below the bottom edge.
            translationOffset = coordinatorLayout.height - child.y

        }
        // Only vertical nested scrolls are accepted; otherwise onNestedPreScroll is never called
        // for this child.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    private fun show(view: View) {

        val animator = view.animate().translationY(0f).setInterpolator(interpolator).setDuration(200)
        animator.setListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {
                animating = false
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
                hide(view)
            }

            override fun onAnimationStart(p0: Animator?) {
                // Made visible at the start so the child is seen while sliding in after hide left
                // it INVISIBLE.
                view.visibility = View.VISIBLE
                animating = true
            }

        })
        animator.start()

    }

    private fun hide(view: View) {

        val animator = view.animate().translationY(translationOffset).setInterpolator(interpolator).setDuration(200)
        animator.setListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator?) {

                // INVISIBLE rather than GONE keeps the layout unchanged; the visibility check in
                // onNestedPreScroll then treats the child as hidden so the next upward scroll
                // shows it.
                view.visibility = View.INVISIBLE
                animating = false

            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
                show(view)
            }

            override fun onAnimationStart(p0: Animator?) {
                animating = true
            }

        })
        animator.start()

    }
}
