/*
 * One callback serves every inner list, so the receiver switches on type and uses index to find
 * the outer row.
 */
package net.galsabex.pet.callback

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A click inside a nested list: type tells which inner list raised it, position is the position in
 * that list, item its data and index the position of the outer row.
 */
interface ItemClickListener {
    /**
     * adapter and item may be null.
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>?, type: Int, position: Int, item: Any?, index: Int)
}
