/*
 * Spaces grid columns evenly by splitting one divider width between each item's left and right
 * offsets according to its column. The column is pos % spanCount, so every item is assumed to take
 * exactly one cell.
 */
package net.galsabex.pet.ui.search;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int topOffset;
    private int bottomOffset;
    private  int spanCount;
    private int dividerWidth;

    public GridSpacingItemDecoration(Context context, int spanCount, float dividerDp) {
        this.spanCount = spanCount;
        // Converts dp to pixels with rounding: 5dp at density 2 gives 10.5, which the int cast
        // makes 10.
        this.dividerWidth = (int) (dividerDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取当前item的position
        int pos = parent.getChildAdapterPosition(view);
        //获取当前item的列号
        int column = pos % spanCount;
        outRect.top = topOffset;
        outRect.bottom = bottomOffset;

        // With spanCount 2 and a width of 10, column 0 gets left 0 and right 5, and column 1 gets
        // left 5 and right 0. The inner gap is therefore 10 and the outer edges stay flush.
        outRect.left = column * dividerWidth / spanCount;
        outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
        Log.e("getItemOffsets",
                "pos=" + pos + ", column=" + column + " , left=" + outRect.left
                        + ", right=" + outRect.right + ", dividerWidth=" + dividerWidth);



    }
}
