/*
 * Connects AddNewAddressActivity's view fields to layout views and routes clicks on the save
 * button, the region field and the back button to its onclick(View). That method tells the three
 * clicks apart by view id. The constructor must run after the activity's layout is inflated, since
 * every lookup is required. unbind reverses the work: it clears the activity's fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package net.galsabex.pet.ui.home.user.setting.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class AddNewAddressActivity_ViewBinding implements Unbinder {
  private AddNewAddressActivity target;

  private View toolbarRightView;
  private View choiceView;
  private View leftButtonView;

  @UiThread
  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description if the id is missing from the
    // layout or has the wrong type.
    target.tv_toolbar_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = butterknife.internal.Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    toolbarRightView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a burst of taps on
    // save does not submit the address repeatedly.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone_number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.choice, "field 'choice' and method 'onclick'");
    target.choice = butterknife.internal.Utils.castView(view, R.id.choice, "field 'choice'", TextView.class);
    choiceView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.address_detail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'address_detail'", EditText.class);
    target.default_address = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.default_address, "field 'default_address'", EasySwitchButton.class);
    // The back button has no field on the activity; only this local reference is kept so its
    // listener can be removed in unbind.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    leftButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared first, so the binding counts as released
    // before the fields are reset.
    AddNewAddressActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.name = null;
    target.phone_number = null;
    target.choice = null;
    target.address_detail = null;
    target.default_address = null;

    // Detaching the listeners stops these views from holding references back into the activity.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    choiceView.setOnClickListener(null);
    choiceView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
