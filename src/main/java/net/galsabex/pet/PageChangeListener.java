package net.galsabex.pet;

import android.view.View;

/**
 * 每当recyclerView从当前item滑动到下一个item会调用
 */
public interface PageChangeListener {
	/**
	 * @param curView 前一个 itemView
	 * @param nextView 当前对齐的itemView
	 * @param oldPosition 之前的position
	 * @param currentPosition 当前的position
	 * @param isLast 当前是否为最后一个item
	 */
	void onPageChanged(View curView, View nextView, int oldPosition, int currentPosition, boolean isLast);

	/**
	 * Called when a page becomes the only attached child.
	 */
	void onPageSelected(View itemView, int position);

	/**
	 * Called whenever an item view detaches, with its adapter position.
	 */
	void onPageReleased(View itemView, int position);
}
