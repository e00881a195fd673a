/*
 * Wires the activity's view fields and click handling to the inflated layout. The constructor
 * looks up each required view by id, casts it to the field type and stores it in the target. It
 * attaches debouncing listeners to the close button, the submit button and the tishi view, and
 * each listener forwards to the activity's onclick, which switches on the id. unbind reverses all
 * of this once.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class BindPetPreLoseStickActivity_ViewBinding implements Unbinder {
    private BindPetPreLoseStickActivity target;

    /**
     * These views are kept so that unbind can detach their listeners later.
     */
    private View viewBtToolbarRight;
    private View viewIbToolbarLeft;
    private View viewTishi;

    @UiThread
    public BindPetPreLoseStickActivity_ViewBinding(final BindPetPreLoseStickActivity target, View source) {
        this.target = target;

        View view;
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        // The submit button is looked up once and used both as a field and as a click source; the
        // description text names them in the error raised if the id is absent.
        view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
        target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
        viewBtToolbarRight = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not submit
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        target.license_code_tv = Utils.findRequiredViewAsType(source, R.id.license_code_tv, "field 'license_code_tv'", TextView.class);
        target.license_code = Utils.findRequiredViewAsType(source, R.id.license_code, "field 'license_code'", TextView.class);
        target.lose_stick_number_tips = Utils.findRequiredViewAsType(source, R.id.lose_stick_number_tips, "field 'lose_stick_number_tips'", TextView.class);
        target.pet_license_name = Utils.findRequiredViewAsType(source, R.id.pet_license_name, "field 'pet_license_name'", EditText.class);
        target.pet_license_tel = Utils.findRequiredViewAsType(source, R.id.pet_license_tel, "field 'pet_license_tel'", EditText.class);
        target.pet_license_money_reward = Utils.findRequiredViewAsType(source, R.id.pet_license_money_reward, "field 'pet_license_money_reward'", EditText.class);
        target.pet_license_content = Utils.findRequiredViewAsType(source, R.id.pet_license_content, "field 'pet_license_content'", EditText.class);
        // The close button has no field; it is looked up only to receive a listener.
        view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
        viewIbToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tishi, "method 'onclick'");
        viewTishi = view;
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
        BindPetPreLoseStickActivity target = this.target;
        // A second call throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tv_toolbar_title = null;
        target.bt_toolbar_right = null;
        target.license_code_tv = null;
        target.license_code = null;
        target.lose_stick_number_tips = null;
        target.pet_license_name = null;
        target.pet_license_tel = null;
        target.pet_license_money_reward = null;
        target.pet_license_content = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        viewBtToolbarRight.setOnClickListener(null);
        viewBtToolbarRight = null;
        viewIbToolbarLeft.setOnClickListener(null);
        viewIbToolbarLeft = null;
        viewTishi.setOnClickListener(null);
        viewTishi = null;
    }
}
