/*
 * Turns a RecyclerView into a one-item-per-page pager: a PagerSnapHelper snaps scrolling to whole
 * items, and page events go to a PageChangeListener. Once attached, a child-attach listener
 * reports onPageSelected for a lone child and onPageReleased for each detached child. When
 * scrolling goes idle with one child laid out, onPageChanged reports the move. Both paths share
 * currentPosition and previousSnapView, and the adapter must be a BaseQuickAdapter because of the
 * cast.
 */
package net.galsabex.pet;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ViewPagerLayoutManager extends LinearLayoutManager {
	private PagerSnapHelper snapHelper;
	//当前item的位置
	private int currentPosition;
	//滚动停止后对齐的item位置
	private int targetPosition;
	//当前item的view
	private View snapView;
	private View previousSnapView;
	//item改变监听
	private PageChangeListener pageListener;
	private RecyclerView recyclerView;
	//是否允许滑动翻页
	private boolean scrollEnabled = true;

	public ViewPagerLayoutManager(Context context, int orientation) {
		super(context, orientation, false);
		// The helper is only created here; it is attached to the RecyclerView in
		// onAttachedToWindow.
		initSnapHelper();
	}

	@Override public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		snapHelper.attachToRecyclerView(view);
		recyclerView = view;
		recyclerView.addOnChildAttachStateChangeListener(attachListener);
	}

	@Override public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Returning 0 consumes no horizontal scroll, so horizontal drags do not offset the items.
		return 0;
	}

	@Override public void onScrollStateChanged(int state) {
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			snapView = snapHelper.findSnapView(this);
			if (pageListener != null) {
				int childCount = getChildCount();
				// Reports only when a single child is laid out; while two pages are partly visible
				// nothing fires. Example: with five items, settling from 2 to 4 calls
				// onPageChanged(previous, view4, 2, 4, true), since 4 == 5 - 1.
				if (childCount == 1) {
					targetPosition = getPosition(snapView);
					if (currentPosition != targetPosition) {
						RecyclerView.Adapter adapter = recyclerView.getAdapter();
						int itemCount = ((BaseQuickAdapter) adapter).getData().size();
						pageListener.onPageChanged(previousSnapView, snapView, currentPosition,
								targetPosition, targetPosition == itemCount - 1 ? true : false);
						currentPosition = targetPosition;
						previousSnapView = snapView;
					}
				}
			}
		}
	}

	@Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return super.scrollVerticallyBy(dy, recycler, state);
	}

	@Override public void removeViewAt(int index) {
		super.removeViewAt(index);
	}

	private void initSnapHelper() {
		snapHelper = new PagerSnapHelper();
	}

	/**
	 * 子view附着或脱离时通知监听
	 */
	private RecyclerView.OnChildAttachStateChangeListener attachListener =
			new RecyclerView.OnChildAttachStateChangeListener() {
				@Override public void onChildViewAttachedToWindow(View view) {
					int childCount = getChildCount();
					// A lone attached child becomes the current page and is stored in
					// previousSnapView, which the next onPageChanged passes as the previous view.
					if (pageListener != null && childCount == 1) {
						currentPosition = getPosition(view);
						previousSnapView = view;
						pageListener.onPageSelected(view, currentPosition);
					}
				}

				@Override public void onChildViewDetachedFromWindow(View view) {
					if (pageListener != null) {
						pageListener.onPageReleased(view, getPosition(view));
					}
				}
			};

	public void setPageListener(PageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	@Override public boolean canScrollVertically() {
		// setScrollEnabled(false) blocks scrolling in both orientations without detaching the snap
		// helper.
		return scrollEnabled && super.canScrollVertically();
	}

	@Override public boolean canScrollHorizontally() {
		return scrollEnabled && super.canScrollHorizontally();
	}
}
