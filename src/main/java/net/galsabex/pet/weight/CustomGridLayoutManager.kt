package net.galsabex.pet.weight

import androidx.recyclerview.widget.GridLayoutManager

/**
 * This flag is never set to true, so this manager never scrolls vertically.
 */
class CustomGridLayoutManager protected constructor() : GridLayoutManager(null, 0) {

    private var isVerticalScrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return isVerticalScrollEnabled && super.canScrollVertically()
    }

}
