/*
 * Binds IndexFragment's list and refresh views by id with type checks. unbind clears both fields
 * and the target, so the fragment drops its view references.
 */
package net.galsabex.pet.ui.search.index;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

/**
 * Description: IndexFragment的绑定
 */
public class IndexFragment_ViewBinding implements Unbinder {

    private IndexFragment target;

    @UiThread
    public IndexFragment_ViewBinding(IndexFragment target, View source) {
        this.target = target;

        target.mIndexSearchRv = Utils.findRequiredViewAsType(source, R.id.index_rv, "field 'mIndexSearchRv'", RecyclerView.class);
        target.mIndexSrl = Utils.findRequiredViewAsType(source, R.id.index_swipe_refresh, "field 'mIndexSrl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndexSearchRv = null;
        target.mIndexSrl = null;
    }
}
