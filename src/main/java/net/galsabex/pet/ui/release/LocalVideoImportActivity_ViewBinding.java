/*
 * Binds LocalVideoImportActivity's title TextView and video RecyclerView into its fields and
 * routes clicks on the toolbar's left button to back(). Missing views make the constructor fail
 * with an exception.
 */
package net.galsabex.pet.ui.release;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class LocalVideoImportActivity_ViewBinding implements Unbinder {
    private LocalVideoImportActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's fields are cleared.
     */
    private View backView;

    public LocalVideoImportActivity_ViewBinding(final LocalVideoImportActivity target, View source) {
        this.target = target;

        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.local_video = Utils.findRequiredViewAsType(source, R.id.local_video, "field 'local_video'", RecyclerView.class);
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
        LocalVideoImportActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_toolbar_title = null;
        target.local_video = null;

        // Dropping the listener stops the view from holding the activity through the anonymous
        // click class.
        backView.setOnClickListener(null);
        backView = null;
    }
}
