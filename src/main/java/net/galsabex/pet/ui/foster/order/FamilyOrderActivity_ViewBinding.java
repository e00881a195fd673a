/*
 * Connects FamilyOrderActivity's layout views to its fields and its toolbar back button to
 * onclick, then undoes both on unbind. The constructor looks up each view by id and fails if one
 * is missing or of the wrong type.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.galsabex.pet.R;

public class FamilyOrderActivity_ViewBinding implements Unbinder {
    private FamilyOrderActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View toolbarLeftView;

    @UiThread
    public FamilyOrderActivity_ViewBinding(final FamilyOrderActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not the given type; the string names the field
        // in that error.
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
        toolbarLeftView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyOrderActivity target = this.target;
        // target is cleared below, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_toolbar_title = null;
        target.tabLayout = null;
        target.swipeRefreshLayout = null;
        target.rv = null;

        toolbarLeftView.setOnClickListener(null);
        toolbarLeftView = null;
    }
}
