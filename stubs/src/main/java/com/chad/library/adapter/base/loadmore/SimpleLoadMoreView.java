// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): the default load-more footer, built in code
// (the library inflates brvah_quick_view_load_more; this module has no resources).
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleLoadMoreView extends LoadMoreView {
    /**
     * These ids come from View.generateViewId when the class loads, not from resources as in the
     * library, so only views made by build carry them and no layout file can refer to them.
     */
    static final int LOADING_ID = View.generateViewId();
    static final int FAIL_ID = View.generateViewId();
    static final int END_ID = View.generateViewId();

    @Override public int getLayoutId() { return 0; }

    @Override protected int getLoadingViewId() { return LOADING_ID; }

    @Override protected int getLoadFailViewId() { return FAIL_ID; }

    @Override protected int getLoadEndViewId() { return END_ID; }

    /** Builds the footer: a spinner with "loading", a tap-to-retry text and an end text. Used when getLayoutId() is 0. */
    public static View build(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dp)));
        LinearLayout loading = new LinearLayout(context);
        loading.setId(LOADING_ID);
        loading.setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(bar, new LinearLayout.LayoutParams((int) (20 * dp), (int) (20 * dp)));
        TextView loadingText = text(context, "正在加载中...");
        loadingText.setPadding((int) (8 * dp), 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, new FrameLayout.LayoutParams(-1, -1));
        TextView fail = text(context, "加载失败，请点我重试");
        fail.setId(FAIL_ID);
        root.addView(fail, new FrameLayout.LayoutParams(-1, -1));
        TextView end = text(context, "没有更多数据");
        end.setId(END_ID);
        root.addView(end, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
