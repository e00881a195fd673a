/*
 * Binds the edit screen's title, save button, three text inputs and two image views into a
 * PetFosterVoucherEditActivity. Clicks on the save button, both images and the toolbar back button
 * go to the activity's onclick, which tells them apart by view id. The constructor runs on the UI
 * thread after the layout is inflated and before the activity reads those fields. unbind then
 * clears the fields and listeners exactly once.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.RoundAngleImageView;

public class PetFosterVoucherEditActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which makes a second unbind throw.
   */
  private PetFosterVoucherEditActivity target;

  /**
   * Kept so unbind can remove this view's listener after target.btToolBarRight is nulled.
   */
  private View btToolBarRightView;

  private View ivPetBodyView;

  private View ivPetAndMasterView;

  /**
   * The back button has no activity field, so this reference is the only way unbind can remove its
   * listener.
   */
  private View ibToolbarLeftView;

  @UiThread
  public PetFosterVoucherEditActivity_ViewBinding(PetFosterVoucherEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // Found, cast and stored separately, because this view needs both a typed field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'btToolBarRight' and method 'onclick'");
    target.btToolBarRight = Utils.castView(view, R.id.bt_toolbar_right, "field 'btToolBarRight'", Button.class);
    btToolBarRightView = view;
    // The debouncing listener lets one tap through and drops an immediate second tap, so a double
    // tap on save reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The text inputs get fields only, with no listener. Their text is read when the user saves.
    target.edRealName = Utils.findRequiredViewAsType(source, R.id.ed_real_name, "field 'edRealName'", AppCompatEditText.class);
    target.edCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_card_number, "field 'edCardNumber'", AppCompatEditText.class);
    target.edContactNumber = Utils.findRequiredViewAsType(source, R.id.ed_contact_number, "field 'edContactNumber'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pet_body, "field 'ivPetBody' and method 'onclick'");
    target.ivPetBody = Utils.castView(view, R.id.iv_pet_body, "field 'ivPetBody'", RoundAngleImageView.class);
    ivPetBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pet_and_master, "field 'ivPetAndMaster' and method 'onclick'");
    target.ivPetAndMaster = Utils.castView(view, R.id.iv_pet_and_master, "field 'ivPetAndMaster'", RoundAngleImageView.class);
    ivPetAndMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    ibToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PetFosterVoucherEditActivity target = this.target;
    // Guards against unbinding twice: the local copy is checked, then the field is cleared before
    // any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.btToolBarRight = null;
    target.edRealName = null;
    target.edCardNumber = null;
    target.edContactNumber = null;
    target.ivPetBody = null;
    target.ivPetAndMaster = null;

    // Each listener is removed so that none of these views keeps a listener that captures the
    // target activity.
    btToolBarRightView.setOnClickListener(null);
    btToolBarRightView = null;
    ivPetBodyView.setOnClickListener(null);
    ivPetBodyView = null;
    ivPetAndMasterView.setOnClickListener(null);
    ivPetAndMasterView = null;
    ibToolbarLeftView.setOnClickListener(null);
    ibToolbarLeftView = null;
  }
}
