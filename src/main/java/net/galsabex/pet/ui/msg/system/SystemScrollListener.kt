/*
 * Closes whichever swipe row SwipeLayoutManager holds open each time the list's scroll state
 * changes, including when scrolling starts or stops.
 */
package net.galsabex.pet.ui.msg.system

import androidx.recyclerview.widget.RecyclerView
import net.galsabex.pet.weight.swipe.SwipeLayoutManager

class SystemScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        SwipeLayoutManager.getInstance().closeCurrent()
    }
}
