/*
 * Replaces a view's top padding with the status bar height, keeping the other sides, so repeated
 * calls do not stack.
 */
package com.dorvovex.common.util

import android.view.View
import com.blankj.utilcode.util.BarUtils

/**
 * Keeps a view's content below the status bar.
 */
object Media {

    @JvmStatic
    fun setPadding(view: View) {
        view.setPadding(view.paddingLeft, BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
