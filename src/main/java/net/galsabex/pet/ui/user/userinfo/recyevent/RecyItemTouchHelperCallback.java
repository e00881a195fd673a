/*
 * Sets up ItemTouchHelper drag and swipe for the image list held by UserImageAdapter. A grid
 * layout allows drag in all four directions with no swipe, and any other layout allows vertical
 * drag and horizontal swipe. Each drag step reorders the adapter's list in place and then reports
 * the move. A swipe removes the entry. The selected item turns light gray and goes back to white
 * when released. The two constructor flags decide whether swipe is on and whether a long press
 * starts a drag.
 */
package net.galsabex.pet.ui.user.userinfo.recyevent;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import net.galsabex.pet.bean.UserImageHelperEntity;
import net.galsabex.pet.ui.user.userinfo.adapter.UserImageAdapter;

public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    UserImageAdapter adapter;
    boolean swipeEnabled;
    //是否禁用长按拖拽item
    boolean longPressDragDisabled;


    public RecyItemTouchHelperCallback(UserImageAdapter adapter, boolean swipeEnabled, boolean longPressDragDisabled) {
        this.adapter = adapter;
        this.swipeEnabled = swipeEnabled;
        this.longPressDragDisabled = longPressDragDisabled;
    }


    /**
     * 设置支持的灵活度，上下左右为移动或者拖拽，侧滑为滑动灵活度
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A swipe flag of 0 turns off swiping in grids, whatever swipeEnabled says.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 是否支持滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * 是否支持长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // With the flag set, a long press does not start a drag, so a drag has to be started by
        // calling startDrag on the ItemTouchHelper.
        return !longPressDragDisabled;
    }

    /**
     * 拖拽结束后调用此方法
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the light gray set in onSelectedChanged once the drag or swipe ends.
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 拖拽交换位置时调用
     *
     * @param source       when this move method is called, this view was pressed on.
     * @param target       also, you need to this view for swapping data.
     * @return true, if the swap was completely success. false, otherwise.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // With long-press drag off, the last slot stays fixed, and returning false makes
        // ItemTouchHelper refuse to drop any item onto it.
        if (longPressDragDisabled) {
            //判断是否是最后一个位置
            if (toPosition == adapter.getUserImages().size() - 1) {
                return false;
            }
        }

        // Swapping neighbours one step at a time acts like a remove and insert. For example, a
        // move from 1 to 3 swaps (1,2) and then (2,3), so the dragged item ends at 3 and the items
        // from 2 and 3 shift to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                List<UserImageHelperEntity> urls = adapter.getUserImages();
                Collections.swap(urls, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                List<UserImageHelperEntity> urls = adapter.getUserImages();
                Collections.swap(urls, i, i - 1);
            }
        }
        // The adapter is told only after the list has changed, so the shown order matches the
        // data.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * 长按选中Item的时候开始调用
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the action state is idle, ItemTouchHelper passes a null holder, and this check
        // keeps the code from touching it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 侧滑删除时调用
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // A swipe in either horizontal direction deletes the entry at the swiped item's adapter
        // position.
        int i = viewHolder.getAdapterPosition();
        adapter.notifyItemRemoved(i);
        adapter.getUserImages().remove(i);
    }

}
