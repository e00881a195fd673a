/*
 * Binds LocalVideoListActivity's title TextView and video RecyclerView into its fields and routes
 * toolbar left-button clicks to back(). Missing views make the constructor fail with an exception.
 */
package net.galsabex.pet.ui.release;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class LocalVideoListActivity_ViewBinding implements Unbinder {
    private LocalVideoListActivity target;

    /**
     * Kept so unbind can remove the listener after the fields are cleared.
     */
    private View backView;

    public LocalVideoListActivity_ViewBinding(final LocalVideoListActivity target, View source) {
        this.target = target;

        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.local_video = Utils.findRequiredViewAsType(source, R.id.local_video, "field 'local_video'", RecyclerView.class);
        // The toolbar button has no field, only the back click, so it is held in backView alone.
        View view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        LocalVideoListActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws rather than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_toolbar_title = null;
        target.local_video = null;

        // Removing the listener stops the view from holding the activity through the anonymous
        // click class.
        backView.setOnClickListener(null);
        backView = null;
    }
}
