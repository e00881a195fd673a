/*
 * LinearLayoutManager built with a null context whose private flag is false and never changed, so
 * vertical scrolling is always refused.
 */
package net.galsabex.pet.weight

import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    private var isVerticalScrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return isVerticalScrollEnabled && super.canScrollVertically()
    }

}
