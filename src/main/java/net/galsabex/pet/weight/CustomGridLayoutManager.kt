/*
 * GridLayoutManager that refuses vertical scrolling: its private flag starts false and is never
 * set here, so canScrollVertically always returns false.
 */
package net.galsabex.pet.weight

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class CustomGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var isVerticalScrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return isVerticalScrollEnabled && super.canScrollVertically()
    }

}
