/*
 * Adds horizontal insets to a share platform row: the first item is pushed in by startSpace, later
 * items are separated by space, and the last item also gets startSpace on its right.
 */
package net.galsabex.pet.ui.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

class ItemDecorationShareDialog(private val adapter: SharePlatformAdapter) :RecyclerView.ItemDecoration(){
    /**
     * Half the screen width left over after 275dp, computed once on first use; on a 1080px screen
     * at density 3 that is (1080 - 825) / 2 = 127.
     */
    private val startSpace:Int by lazy {
        (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(275f)) / 2
    }
    private val space:Int by lazy {
        ConvertUtils.dp2px(25f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Branches are tried in order, so with a single item position 0 wins and no right inset is
        // added.
        when(position){
            0->{
                outRect.left = startSpace
                outRect.right = 0
            }
            (adapter.itemCount -1)->{
                outRect.left = space
                outRect.right = startSpace
            }
            else->{
                outRect.left = space
                outRect.right = 0
            }
        }
    }
}
