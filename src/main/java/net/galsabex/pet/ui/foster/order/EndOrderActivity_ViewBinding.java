/*
 * Binds EndOrderActivity's views. Seven required views are looked up by id and cast into the
 * activity's package-visible fields. The back and OK buttons are looked up only to attach
 * debounced click listeners, which both forward to the activity's onclick, and onclick tells them
 * apart by view id. unbind clears the fields and listeners and may run only once.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class EndOrderActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target means the bindings were already cleared.
     */
    private EndOrderActivity target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View backButtonView;
    private View okButtonView;

    @UiThread
    public EndOrderActivity_ViewBinding(EndOrderActivity target, View source) {
        this.target = target;

        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", AppCompatTextView.class);
        target.actual_days_tv = Utils.findRequiredViewAsType(source, R.id.actual_days_tv, "field 'actual_days_tv'", AppCompatTextView.class);
        target.actual_price_tv = Utils.findRequiredViewAsType(source, R.id.actual_price_tv, "field 'actual_price_tv'", AppCompatTextView.class);
        target.enjoyed_service_tv = Utils.findRequiredViewAsType(source, R.id.enjoyed_service_tv, "field 'enjoyed_service_tv'", AppCompatTextView.class);
        // The rv field is filled from the other_service_rv id, so the layout id and the field name
        // differ.
        target.rv = Utils.findRequiredViewAsType(source, R.id.other_service_rv, "field 'rv'", RecyclerView.class);
        target.total_price_tv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'total_price_tv'", AppCompatTextView.class);

        // The back button fills no activity field; its click reaches onclick, which handles
        // R.id.ib_toolbar_left by calling onBackPressed.
        backButtonView = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        // The OK button likewise exists here only for its listener; onclick matches R.id.ok and
        // starts the throttled confirmation flow.
        okButtonView = Utils.findRequiredView(source, R.id.ok, "method 'onclick'");
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EndOrderActivity target = this.target;
        // Calling unbind a second time throws IllegalStateException instead of clearing again.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_toolbar_title = null;
        target.tips_tv = null;
        target.actual_days_tv = null;
        target.actual_price_tv = null;
        target.enjoyed_service_tv = null;
        target.rv = null;
        target.total_price_tv = null;

        // Clearing the listeners drops the references they hold to the activity through target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;

    }
}
