/*
 * Built from the fragment and its root view. It looks up each required view by id and writes it
 * into the fragment's package-private fields, then attaches click listeners that call fireToSearch
 * and fireToNews. unbind() may run only once per binding.
 */
package net.galsabex.pet.ui.home.index;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.galsabex.pet.R;

/**
 * Binds the label views, the dot view and the search and news click handlers onto the fragment,
 * and releases them in unbind().
 */
public class IndexFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private IndexFragment target;

    private View fireSearchView;
    private View fireNewsView;

    @UiThread
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        // Fails if the id is missing or the view has the wrong type. The quoted text names the
        // field in that error.
        target.mRecommendTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_index_recommend_tv, "field 'mRecommendTv'", TextView.class);
        target.mAttentionTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_index_attention_tv, "field 'mAttentionTv'", TextView.class);
        target.mDotV = butterknife.internal.Utils.findRequiredView(source, R.id.v_msg_dot, "field 'mDotV'");
        this.fireSearchView = butterknife.internal.Utils.findRequiredView(source, R.id.fragment_index_search, "method 'fireToSearch'");
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap triggers one
        // navigation.
        fireSearchView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fireToSearch();
            }
        });
        this.fireNewsView = butterknife.internal.Utils.findRequiredView(source, R.id.fragment_index_news, "method 'fireToNews'");
        fireNewsView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fireToNews();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.mRecommendTv = null;
        target.mAttentionTv = null;
        target.mDotV = null;

        // The listeners are detached so the views stop holding the anonymous classes that
        // reference the fragment.
        fireSearchView.setOnClickListener(null);
        fireSearchView = null;
        fireNewsView.setOnClickListener(null);
        fireNewsView = null;
    }
}
