/*
 * Connects the activity's view fields and its click handling to the inflated layout. The
 * constructor finds each view by id, casts it to the field's type and stores it on the activity.
 * Every clickable view is wrapped in a debouncing listener that forwards to the activity's
 * onclick, which then dispatches on the view id. The binding also keeps its own reference to each
 * clickable view so unbind can detach those listeners later. The constructor must run before the
 * activity uses any bound field, and unbind may run only once.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class PetInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the guard against a second unbind.
   */
  private PetInformationActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View toolbarRightView;

  private View toolbarLeftView;

  private View petVarietyView;

  private View petTypeView;

  private View petImgView;

  private View petBirthdayView;

  private View petGenderNvView;

  private View petGenderNanView;

  private View lastImmunizationTimeView;

  @UiThread
  public PetInformationActivity_ViewBinding(final PetInformationActivity target, View source) {
    this.target = target;

    View view;
    // The title is bound without a click listener.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // The view is looked up once, then cast for the field, and the same View also holds the click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'toolbarRightBt' and method 'onclick'");
    target.toolbarRightBt = Utils.castView(view, R.id.bt_toolbar_right, "field 'toolbarRightBt'", Button.class);
    toolbarRightView = view;
    // ButterKnife's debouncing listener ignores clicks that come in before the previous click has
    // been handled. Each of these listeners calls the single onclick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pet_img, "field 'pet_img' and method 'onclick'");
    target.pet_img = Utils.castView(view, R.id.pet_img, "field 'pet_img'", CircleImageView.class);
    petImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.pet_name = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'pet_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pet_gender_nan, "field 'pet_gender_nan' and method 'onclick'");
    target.pet_gender_nan = Utils.castView(view, R.id.pet_gender_nan, "field 'pet_gender_nan'", ImageView.class);
    petGenderNanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pet_gender_nv, "field 'pet_gender_nv' and method 'onclick'");
    target.pet_gender_nv = Utils.castView(view, R.id.pet_gender_nv, "field 'pet_gender_nv'", ImageView.class);
    petGenderNvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pet_type, "field 'pet_type' and method 'onclick'");
    target.pet_type = Utils.castView(view, R.id.pet_type, "field 'pet_type'", TextView.class);
    petTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pet_variety, "field 'pet_variety' and method 'onclick'");
    target.pet_variety = Utils.castView(view, R.id.pet_variety, "field 'pet_variety'", TextView.class);
    petVarietyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pet_birthday, "field 'pet_birthday' and method 'onclick'");
    target.pet_birthday = Utils.castView(view, R.id.pet_birthday, "field 'pet_birthday'", TextView.class);
    petBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The constellation icon, the weight field, the three switches and the date group are bound
    // without click listeners, so onclick never receives their ids.
    target.pet_constellation = Utils.findRequiredViewAsType(source, R.id.pet_constellation, "field 'pet_constellation'", ImageView.class);
    target.mWeightEt = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mWeightEt'", EditText.class);
    target.mInsuranceCb = Utils.findRequiredViewAsType(source, R.id.cb_choose_insurance, "field 'mInsuranceCb'", EasySwitchButton.class);
    target.mSterilizationCb = Utils.findRequiredViewAsType(source, R.id.cb_choose_sterilization, "field 'mSterilizationCb'", EasySwitchButton.class);
    target.mImmunizationCb = Utils.findRequiredViewAsType(source, R.id.cb_choose_immunization, "field 'mImmunizationCb'", EasySwitchButton.class);
    target.mLastImmunizationTimeG = Utils.findRequiredViewAsType(source, R.id.g_last_immunization_time, "field 'mLastImmunizationTimeG'", Group.class);
    // The immunization date label is both a field and a click target. onclick opens the date
    // picker from it.
    view = Utils.findRequiredView(source, R.id.tv_last_immunization_time, "field 'mLastImmunizationTimeTv' and method 'onclick'");
    target.mLastImmunizationTimeTv = Utils.castView(view, R.id.tv_last_immunization_time, "field 'mLastImmunizationTimeTv'", AppCompatTextView.class);
    lastImmunizationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The back button has no field on the activity. Only its listener is bound, and onclick
    // finishes the activity for it.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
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
    // Copied into a local variable so the activity's fields can still be cleared after this.target
    // is set to null.
    PetInformationActivity target = this.target;
    if (target == null) {
      // A second unbind ends up here because the first unbind left this.target null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears every view field set in the constructor, so the activity no longer holds the views.
    target.tv_toolbar_title = null;
    target.toolbarRightBt = null;
    target.pet_img = null;
    target.pet_name = null;
    target.pet_gender_nan = null;
    target.pet_gender_nv = null;
    target.pet_type = null;
    target.pet_variety = null;
    target.pet_birthday = null;
    target.pet_constellation = null;
    target.mWeightEt = null;
    target.mInsuranceCb = null;
    target.mSterilizationCb = null;
    target.mImmunizationCb = null;
    target.mLastImmunizationTimeG = null;
    target.mLastImmunizationTimeTv = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    petImgView.setOnClickListener(null);
    petImgView = null;
    petGenderNanView.setOnClickListener(null);
    petGenderNanView = null;
    petGenderNvView.setOnClickListener(null);
    petGenderNvView = null;
    petTypeView.setOnClickListener(null);
    petTypeView = null;
    petVarietyView.setOnClickListener(null);
    petVarietyView = null;
    petBirthdayView.setOnClickListener(null);
    petBirthdayView = null;
    lastImmunizationTimeView.setOnClickListener(null);
    lastImmunizationTimeView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
