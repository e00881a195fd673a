/*
 * Jumps a ViewPager2 to a page, without animation, on its next global layout.
 */
package com.dorvovex.common.media

import android.view.ViewTreeObserver
import androidx.viewpager2.widget.ViewPager2

class ScrollToPageListener(private val pager: ViewPager2, private val position: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so the jump runs only once.
        pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
        pager.setCurrentItem(position, false)
    }
}
