/*
 * Binds CancelOrderActivity's views from the inflated layout. Each required view is looked up by
 * id and written into the activity's package-visible fields, and the confirm and back toolbar
 * buttons get debounced click listeners that both call the activity's onclick. unbind reverses
 * this once, nulling the fields and removing the listeners.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already gone.
     */
    private CancelOrderActivity target;

    private View rightButtonView;
    private View backButtonView;


    @UiThread
    public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
        this.target = target;

        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        // The confirm button is fetched once and used twice: it is cast into the bt_toolbar_right
        // field, and it is kept here so unbind can remove its listener.
        rightButtonView  = Utils.findRequiredView(source,R.id.bt_toolbar_right,"field 'bt_toolbar_right' and method 'onclick'");
        target.bt_toolbar_right = Utils.castView(rightButtonView,R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
        rightButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.remarks_et = Utils.findRequiredViewAsType(source, R.id.remarks_et, "field 'remarks_et'", AppCompatEditText.class);
        // The back button is bound only for its click handler and is not stored on the activity.
        backButtonView = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        CancelOrderActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_toolbar_title = null;
        target.bt_toolbar_right = null;
        target.rv = null;
        target.remarks_et = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

    }
}
