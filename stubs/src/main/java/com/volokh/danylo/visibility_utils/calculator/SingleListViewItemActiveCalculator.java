// Stand-in for list-visibility-utils (com.volokh.danylo, not served here): keeps exactly one row active, the most
// visible one. When scrolling stops the most visible row becomes active; while the finger scrolls, the active row
// hands over once it is less than 70% visible and another row shows more.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

public class SingleListViewItemActiveCalculator {
    private static final int SUFFICIENT_VISIBILITY_PERCENTS = 70;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private final Callback<ListItem> mCallBack;
    private final List<? extends ListItem> mListItems;
    private int mCurrentIndex = -1;
    private View mCurrentView;

    public SingleListViewItemActiveCalculator(Callback<ListItem> callBack, List<? extends ListItem> listItems) {
        mCallBack = callBack;
        mListItems = listItems;
    }

    public void onScrolled(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        if (itemsPositionGetter.getChildAt(0) == null || scrollState != SCROLL_STATE_TOUCH_SCROLL) return;
        int currentPercents = -1;
        if (mCurrentIndex >= 0 && mCurrentIndex < mListItems.size() && mCurrentView != null
                && itemsPositionGetter.indexOfChild(mCurrentView) >= 0) {
            currentPercents = mListItems.get(mCurrentIndex).getVisibilityPercents(mCurrentView);
        }
        if (currentPercents >= SUFFICIENT_VISIBILITY_PERCENTS) return;
        int last = firstVisibleItem + visibleItemCount - 1;
        int best = mostVisible(itemsPositionGetter, firstVisibleItem, last);
        if (best >= 0 && mListItems.get(best).getVisibilityPercents(viewAt(itemsPositionGetter, firstVisibleItem, best)) > currentPercents) {
            setCurrentItem(best, viewAt(itemsPositionGetter, firstVisibleItem, best));
        }
    }

    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        int best = mostVisible(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition);
        if (best >= 0) setCurrentItem(best, viewAt(itemsPositionGetter, firstVisiblePosition, best));
    }

    private static View viewAt(ItemsPositionGetter getter, int firstVisiblePosition, int position) {
        return getter.getChildAt(position - firstVisiblePosition);
    }

    private int mostVisible(ItemsPositionGetter getter, int first, int last) {
        int best = -1;
        int bestPercents = 0;
        for (int position = Math.max(first, 0); position <= last && position < mListItems.size(); position++) {
            View view = viewAt(getter, first, position);
            if (view == null) continue;
            int percents = mListItems.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                best = position;
            }
        }
        return best;
    }

    private void setCurrentItem(int position, View view) {
        if (position == mCurrentIndex && view == mCurrentView) return;
        if (mCurrentIndex >= 0 && mCurrentIndex < mListItems.size() && mCurrentView != null) {
            mCallBack.deactivateCurrentItem(mListItems.get(mCurrentIndex), mCurrentView, mCurrentIndex);
        }
        mCurrentIndex = position;
        mCurrentView = view;
        mCallBack.activateNewCurrentItem(mListItems.get(position), view, position);
    }
}
