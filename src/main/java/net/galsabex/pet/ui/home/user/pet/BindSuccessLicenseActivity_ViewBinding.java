/*
 * Binds the title, image and tips views of the success screen by id and routes clicks on the close
 * and see-license views to the activity's onclick, which switches on the id. unbind clears the
 * fields and listeners, and it may be called only once.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.RoundAngleImageView;

public class BindSuccessLicenseActivity_ViewBinding implements Unbinder {
    private BindSuccessLicenseActivity target;

    /**
     * These clickable views are kept so that unbind can remove their listeners.
     */
    private View viewIbToolbarLeft;
    private View viewTvSeeLicense;

    @UiThread
    public BindSuccessLicenseActivity_ViewBinding(final BindSuccessLicenseActivity target, View source) {
        this.target = target;

        View view;
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.pet_image = Utils.findRequiredViewAsType(source, R.id.pet_image, "field 'pet_image'", RoundAngleImageView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        // The close button needs no field; the lookup only attaches the listener, and the
        // description text appears in the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
        viewIbToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_see_license, "method 'onclick'");
        viewTvSeeLicense = view;
        // Debouncing drops rapid repeat taps, so the license screen is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        BindSuccessLicenseActivity target = this.target;
        // Clearing target first makes any later call fail here rather than touch released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tv_toolbar_title = null;
        target.pet_image = null;
        target.tips = null;

        // Detaching the listeners releases the views' references to the activity.
        viewIbToolbarLeft.setOnClickListener(null);
        viewIbToolbarLeft = null;
        viewTvSeeLicense.setOnClickListener(null);
        viewTvSeeLicense = null;
    }
}
