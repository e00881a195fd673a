/*
 * Puts a new FrameLayout where an attached view stood, with that view's index and layout params,
 * and stacks the view and an empty marker inside it, both filling the frame. A ViewSwapper swaps
 * status views in place of the marker, so they draw over the original view, which stays attached.
 */
package com.dorvovex.common.media.loading

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 在现有的view之上 加一层布局，以支持原有的布局操作
 *
 */

class WrappedView(v: View) : StatusHelper {
    private val view: View = v
    private val helper: StatusHelper


    init {

        // The cast throws if the view has no parent.
        val parent:ViewGroup = view.parent as ViewGroup

        val layoutParams = view.layoutParams

        val container = FrameLayout(view.context)

        val index = parent.indexOfChild(view)
        parent.removeView(view)
        parent.addView(container, index, layoutParams)

        val childParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        val marker = View(view.context)
        container.addView(view, childParams)

        container.addView(marker, childParams)

        helper = ViewSwapper(marker)
    }

    override fun restore() {
        helper.restore()
    }

    override fun showView(view: View) {
        helper.showView(view)
    }

    override fun inflate2(id: Int): View {

        return helper.inflate2(id)
    }
}
