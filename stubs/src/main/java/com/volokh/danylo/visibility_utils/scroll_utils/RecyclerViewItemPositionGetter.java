// Stand-in for list-visibility-utils (com.volokh.danylo, not served here): ItemsPositionGetter over a RecyclerView.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {
    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    @Override public View getChildAt(int position) { return mRecyclerView.getChildAt(position); }

    @Override public int indexOfChild(View view) { return mRecyclerView.indexOfChild(view); }

    @Override public int getChildCount() { return mRecyclerView.getChildCount(); }

    @Override public int getLastVisiblePosition() { return mLayoutManager.findLastVisibleItemPosition(); }

    @Override public int getFirstVisiblePosition() { return mLayoutManager.findFirstVisibleItemPosition(); }
}
