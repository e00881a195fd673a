/*
 * Assigns a ContentFragment's swipe-refresh layout and recycler view from the inflated source view
 * by id. Lookup fails if either view is missing or of the wrong type. unbind clears both fields
 * and may be called only once; a second call throws IllegalStateException.
 */
package net.galsabex.pet.ui.search.result.content;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target;

    @UiThread
    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        this.target = target;

        target.mResultSrl = Utils.findRequiredViewAsType(source, R.id.result_srl, "field 'mResultSrl'", SwipeRefreshLayout.class);
        target.mResultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'mResultRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail the null check above.
        this.target = null;

        target.mResultSrl = null;
        target.mResultRv = null;
    }
}
