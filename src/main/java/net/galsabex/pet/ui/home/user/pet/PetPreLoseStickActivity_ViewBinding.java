/*
 * Connects PetPreLoseStickActivity to its layout. Each view id is looked up in the source view and
 * cast into the activity's matching field. The back button, edit button, tag picture and reward
 * hint each get a click listener that forwards to the activity's onclick. unbind reverses this by
 * clearing the fields and removing the four listeners. Clicks pass through
 * DebouncingOnClickListener, which drops a click that lands before its posted re-enable has run on
 * the main thread.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class PetPreLoseStickActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the activity's fields; it is null after unbind.
     */
    private PetPreLoseStickActivity target;

    /**
     * Clickable views are kept so unbind can remove their listeners. The back button and the hint
     * have no activity field of their own.
     */
    private View viewIbA;
    private View viewIbToolbarLeft;
    private View viewPetLicenseImg;
    private View viewTishi;

    @UiThread
    public PetPreLoseStickActivity_ViewBinding(final PetPreLoseStickActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description when the id is missing or the
        // view has another type, so a layout change shows up here at bind time.
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_a, "field 'ib_a' and method 'onclick'");
        // ib_a is both a field and a click target, so it is found once, cast into the field, and
        // the same view gets the listener.
        target.ib_a = Utils.castView(view, R.id.ib_a, "field 'ib_a'", ImageButton.class);
        viewIbA = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pet_license_img, "field 'pet_license_img' and method 'onclick'");
        target.pet_license_img = Utils.castView(view, R.id.pet_license_img, "field 'pet_license_img'", ImageView.class);
        viewPetLicenseImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.pet_name = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'pet_name'", TextView.class);
        target.pet_type = Utils.findRequiredViewAsType(source, R.id.pet_type, "field 'pet_type'", TextView.class);
        target.pet_varieties = Utils.findRequiredViewAsType(source, R.id.pet_varieties, "field 'pet_varieties'", TextView.class);
        target.pet_license_name = Utils.findRequiredViewAsType(source, R.id.pet_license_name, "field 'pet_license_name'", TextView.class);
        target.pet_license_tel = Utils.findRequiredViewAsType(source, R.id.pet_license_tel, "field 'pet_license_tel'", TextView.class);
        target.pet_license_money_reward = Utils.findRequiredViewAsType(source, R.id.pet_license_money_reward, "field 'pet_license_money_reward'", TextView.class);
        target.pet_license_content = Utils.findRequiredViewAsType(source, R.id.pet_license_content, "field 'pet_license_content'", TextView.class);
        target.pet_license_islose = Utils.findRequiredViewAsType(source, R.id.pet_license_islose, "field 'pet_license_islose'", EasySwitchButton.class);
        target.is_it_missing = Utils.findRequiredViewAsType(source, R.id.is_it_missing, "field 'is_it_missing'", TextView.class);
        target.two_dimensional_code = Utils.findRequiredViewAsType(source, R.id.two_dimensional_code, "field 'two_dimensional_code'", ImageView.class);
        target.pet_license_id_tv = Utils.findRequiredViewAsType(source, R.id.pet_license_id_tv, "field 'pet_license_id_tv'", TextView.class);
        // The back button and the reward hint are bound only for clicks, and each click reaches
        // onclick with its own view id.
        view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
        viewIbToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tishi, "method 'onclick'");
        viewTishi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PetPreLoseStickActivity target = this.target;
        // A second unbind fails fast instead of clearing an activity that is already detached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_toolbar_title = null;
        target.ib_a = null;
        target.pet_license_img = null;
        target.pet_name = null;
        target.pet_type = null;
        target.pet_varieties = null;
        target.pet_license_name = null;
        target.pet_license_tel = null;
        target.pet_license_money_reward = null;
        target.pet_license_content = null;
        target.pet_license_islose = null;
        target.is_it_missing = null;
        target.two_dimensional_code = null;
        target.pet_license_id_tv = null;

        // Removing the listeners drops the anonymous classes that capture target.
        viewIbA.setOnClickListener(null);
        viewIbA = null;
        viewPetLicenseImg.setOnClickListener(null);
        viewPetLicenseImg = null;
        viewIbToolbarLeft.setOnClickListener(null);
        viewIbToolbarLeft = null;
        viewTishi.setOnClickListener(null);
        viewTishi = null;
    }
}
