/*
 * Reserves room around each grid cell in getItemOffsets and paints the divider drawables in
 * onDraw; both read the drawables given to the setters, whose intrinsic sizes set the widths. A
 * cell's column is its adapter position modulo the span count.
 */
package com.dorvovex.common.plugin.itemDecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers between the cells of a grid: the horizontal divider below each row, the vertical one
 * right of each column; with [includeEdge] also around the outside.
 */
class GridItemDecoration(context: Context?, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    private var horizontalDivider: Drawable? = null
    private var verticalDivider: Drawable? = null

    fun setHorizontalDivider(drawable: Drawable?) {
        horizontalDivider = drawable
    }

    fun setVerticalDivider(drawable: Drawable?) {
        verticalDivider = drawable
    }

    /**
     * Any layout manager other than GridLayoutManager counts as a single column.
     */
    private fun spanCount(parent: RecyclerView) =
        (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val spans = spanCount(parent)
        val column = position % spans
        // A null drawable, or a negative intrinsic size meaning it has none, adds no room.
        val w = verticalDivider?.intrinsicWidth?.coerceAtLeast(0) ?: 0
        val h = horizontalDivider?.intrinsicHeight?.coerceAtLeast(0) ?: 0
        if (includeEdge) {
            // With edges the divider width is shared so every column gets the same total: w=12 and
            // 3 spans give column 0 left 12 right 4, column 1 left 8 right 8, column 2 left 4
            // right 12.
            outRect.left = w - column * w / spans
            outRect.right = (column + 1) * w / spans
            if (position < spans) outRect.top = h
            outRect.bottom = h
        } else {
            // Without edges the outer sides get nothing: w=12 and 3 spans give column 0 left 0
            // right 8, column 1 left 4 right 4, column 2 left 8 right 0.
            outRect.left = column * w / spans
            outRect.right = w - (column + 1) * w / spans
            // Rows after the first get the divider above them, so no row gets room at the top or
            // bottom edge.
            if (position >= spans) outRect.top = h
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            horizontalDivider?.let {
                val top = child.bottom
                it.setBounds(child.left, top, child.right, top + it.intrinsicHeight.coerceAtLeast(0))
                it.draw(c)
            }
            verticalDivider?.let {
                val left = child.right
                it.setBounds(left, child.top, left + it.intrinsicWidth.coerceAtLeast(0), child.bottom)
                it.draw(c)
            }
        }
    }
}
