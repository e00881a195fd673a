/*
 * Wires a RecommendFragment's views into its fields and connects two clickable views to its
 * fireToPublic and fireToSearch methods. The constructor looks up each view by id in the given
 * source view. It fails with an exception if a required view is missing or has the wrong type.
 * unbind reverses every assignment and listener, so each binding object should be built once and
 * unbound at most once.
 */
package net.galsabex.pet.ui.home.index.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    /**
     * Both clickable views are kept here so unbind can detach their listeners after the fragment's
     * fields have been cleared.
     */
    private View searchView;
    private View publicView;

    public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
        this.target = target;

        target.mRecommendRecycleView = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'mRecommendRecycleView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // One lookup serves both the mPublicIv field and the fireToPublic click, so the view is
        // found once and then cast to ImageView.
        View view = Utils.findRequiredView(source, R.id.fragment_recommend_public, "field 'mPublicIv' and method 'fireToPublic'");
        target.mPublicIv = Utils.castView(view, R.id.fragment_recommend_public, "field 'mPublicIv'", ImageView.class);
        publicView = view;
        // The debouncing listener filters rapid repeated clicks before doClick forwards to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fireToPublic();
            }
        });
        target.mBottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'mBottomProgressBar'", ProgressBar.class);
        target.mBottomProgressBarVolume = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar_volume, "field 'mBottomProgressBarVolume'", ProgressBar.class);
        // The search view is bound only for its click and gets no fragment field, so the local
        // variable is reused and the view is kept in searchView.
        view = Utils.findRequiredView(source, R.id.fragment_recommend_search, "method 'fireToSearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fireToSearch();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendFragment target = this.target;
        // The first call sets target to null, so any second call throws here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendRecycleView = null;
        target.mSwipeRefreshLayout = null;
        target.mPublicIv = null;
        target.mBottomProgressBar = null;
        target.mBottomProgressBarVolume = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // click classes.
        publicView.setOnClickListener(null);
        publicView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
