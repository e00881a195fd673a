/*
 * Shows one view at a time in the slot the original view holds in its parent, adding each one with
 * the original view's layout params. The parent is looked up on the first showView, because the
 * view may not be attached at construction. restore puts the original view back.
 */
package com.dorvovex.common.media.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 一个ViewSwapper管理界面的显示替换
 */

class ViewSwapper(view: View) : StatusHelper {

    private val mView: View = view
    private var container: ViewGroup? = null
    private var childIndex = -1
    private var shown: View = view
    private lateinit var params: ViewGroup.LayoutParams

    /**
     * Falls back to the window's content view when the view has no parent; if that is not a
     * ViewGroup, container stays null and showView does nothing.
     */
    private fun captureParent() {//在没有被添加到Activity 之前parent 为 null
        params = mView.layoutParams
        val viewParent = mView.parent
        if (viewParent != null) {
            container = viewParent as ViewGroup
        } else {
            val content = mView.rootView.findViewById<View>(android.R.id.content)
            if (content is ViewGroup) {
                container = content
            } else
                return
        }
        for (index in 0..container!!.childCount - 1) {
            if (mView === container?.getChildAt(index)) {
                childIndex = index
                break
            }
        }
    }

    override fun restore() {
        showView(mView)
    }

    val context: Context
        get() = mView.context

    override fun showView(view: View) {
        if (container == null) {
            captureParent()

            if (container == null)
                return
        }

        // The slot is where the shown view stands now: a pager may have moved its children since.
        childIndex = container!!.indexOfChild(shown)
        // Skips the swap when the requested view already sits in the slot, so repeated calls leave
        // the hierarchy unchanged.
        if (container?.getChildAt(childIndex) !== view) {
            val viewParent = view.parent
            if (viewParent is ViewGroup) {
                // A view can have only one parent, so it is detached first; otherwise addView
                // throws.
                viewParent.removeView(view)
            }
            container?.removeViewAt(childIndex)
            container?.addView(view, childIndex, params)
            shown = view
        }
    }

    override fun inflate2(layoutId: Int): View {

        return LayoutInflater.from(context).inflate(layoutId, null)
    }

}
