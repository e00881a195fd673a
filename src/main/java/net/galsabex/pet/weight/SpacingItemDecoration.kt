/*
 * Divides spacing px between neighbouring grid columns so that the outer edges get none, and puts
 * spacing above every row but the first. When the layout manager is not a GridLayoutManager, the
 * list counts as one column and gets top gaps only.
 */
package net.galsabex.pet.weight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid gaps of spacing px between items, none at the outer edges.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With 3 columns and a spacing of 30, the columns get left/right offsets of 0/20, 10/10
        // and 20/0. Every gap is then 30, and every item gives up 20 in total, so all columns stay
        // equal in width.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
