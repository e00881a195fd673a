/*
 * Item decoration that gives every RecyclerView item the same space on its left, right and top;
 * the bottom keeps the zero that the superclass sets.
 */
package net.galsabex.pet.weight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDecorationLRT(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        super.getItemOffsets(outRect, view, parent, state)

        outRect.left = space
        outRect.right = space
        outRect.top = space

    }

}
