/*
 * Binds PetTypeActivity's title and list fields from the layout and routes debounced toolbar back
 * clicks to back(). unbind clears both fields and removes that listener, and it throws if it is
 * called a second time.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class PetTypeActivity_ViewBinding implements Unbinder {
    private PetTypeActivity target;

    private View viewIbToolbarLeft;

    @UiThread
    public PetTypeActivity_ViewBinding(final PetTypeActivity target, View source) {
        this.target = target;

        View view;
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.pet_type_data = Utils.findRequiredViewAsType(source, R.id.pet_type_data, "field 'pet_type_data'", RecyclerView.class);
        // The back button is bound only for its click, so only its view is kept, for unbind to
        // clear.
        view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'back'");
        viewIbToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PetTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_toolbar_title = null;
        target.pet_type_data = null;

        viewIbToolbarLeft.setOnClickListener(null);
        viewIbToolbarLeft = null;
    }
}
