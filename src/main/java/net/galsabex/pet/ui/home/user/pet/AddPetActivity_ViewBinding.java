/*
 * Connects AddPetActivity's fields to views in its layout and routes clicks to its onclick method.
 * The constructor looks up each required view, casts it to the field's type and stores it on the
 * target. Clickable views are also kept in this object's own fields, each with a debouncing
 * listener that calls target.onclick. unbind reverses this exactly once, clearing the target's
 * view fields and removing every listener it set.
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

/**
 * Provides direct access to the view hierarchy of an object.
 * This implementation avoids using reflection.
 */
public class AddPetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AddPetActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners even after the target's
   * fields are cleared.
   */
  private View viewPetImg;

  private View viewLastImmunizationTime;

  private View viewPetVariety;

  private View viewBtToolbarRight;

  private View viewPetBirthday;

  private View viewPetGenderNan;

  private View viewPetGenderNv;

  private View viewIbToolbarLeft;

  private View viewPetType;

  /**
   * @param  target target for view binding.
   * @param  view view to bind.
   */
  @UiThread
  public AddPetActivity_ViewBinding(AddPetActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted description names the field in that error.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    View bt_toolbar_right;
    // Looking up and casting in separate steps keeps the uncast View for the listener, and the
    // description names both the field and the method for error messages.
    bt_toolbar_right = Utils.findRequiredView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(bt_toolbar_right, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    viewBtToolbarRight = bt_toolbar_right;
    // DebouncingOnClickListener drops a second click that follows too quickly, which keeps a double
    // tap from submitting twice.
    bt_toolbar_right.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    View pet_img;
    pet_img = Utils.findRequiredView(view, R.id.pet_img, "field 'pet_img' and method 'onclick'");
    target.pet_img = Utils.castView(pet_img, R.id.pet_img, "field 'pet_img'", CircleImageView.class);
    viewPetImg = pet_img;
    pet_img.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    target.pet_name = Utils.findRequiredViewAsType(view, R.id.pet_name, "field 'pet_name'", EditText.class);
    View pet_gender_nan;
    pet_gender_nan = Utils.findRequiredView(view, R.id.pet_gender_nan, "field 'pet_gender_nan' and method 'onclick'");
    target.pet_gender_nan = Utils.castView(pet_gender_nan, R.id.pet_gender_nan, "field 'pet_gender_nan'", ImageView.class);
    viewPetGenderNan = pet_gender_nan;
    pet_gender_nan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    View pet_gender_nv;
    pet_gender_nv = Utils.findRequiredView(view, R.id.pet_gender_nv, "field 'pet_gender_nv' and method 'onclick'");
    target.pet_gender_nv = Utils.castView(pet_gender_nv, R.id.pet_gender_nv, "field 'pet_gender_nv'", ImageView.class);
    viewPetGenderNv = pet_gender_nv;
    pet_gender_nv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    View pet_type;
    pet_type = Utils.findRequiredView(view, R.id.pet_type, "field 'pet_type' and method 'onclick'");
    target.pet_type = Utils.castView(pet_type, R.id.pet_type, "field 'pet_type'", TextView.class);
    viewPetType = pet_type;
    pet_type.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    View pet_variety;
    pet_variety = Utils.findRequiredView(view, R.id.pet_variety, "field 'pet_variety' and method 'onclick'");
    target.pet_variety = Utils.castView(pet_variety, R.id.pet_variety, "field 'pet_variety'", TextView.class);
    viewPetVariety = pet_variety;
    pet_variety.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    View pet_birthday;
    pet_birthday = Utils.findRequiredView(view, R.id.pet_birthday, "field 'pet_birthday' and method 'onclick'");
    target.pet_birthday = Utils.castView(pet_birthday, R.id.pet_birthday, "field 'pet_birthday'", TextView.class);
    viewPetBirthday = pet_birthday;
    pet_birthday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    target.pet_constellation = Utils.findRequiredViewAsType(view, R.id.pet_constellation, "field 'pet_constellation'", ImageView.class);
    target.mWeightEt = Utils.findRequiredViewAsType(view, R.id.et_weight, "field 'mWeightEt'", EditText.class);
    target.mInsuranceCb = Utils.findRequiredViewAsType(view, R.id.cb_choose_insurance, "field 'mInsuranceCb'", EasySwitchButton.class);
    target.mSterilizationCb = Utils.findRequiredViewAsType(view, R.id.cb_choose_sterilization, "field 'mSterilizationCb'", EasySwitchButton.class);
    target.mImmunizationCb = Utils.findRequiredViewAsType(view, R.id.cb_choose_immunization, "field 'mImmunizationCb'", EasySwitchButton.class);
    target.mLastImmunizationTimeG = Utils.findRequiredViewAsType(view, R.id.g_last_immunization_time, "field 'mLastImmunizationTimeG'", Group.class);
    View tv_last_immunization_time;
    tv_last_immunization_time = Utils.findRequiredView(view, R.id.tv_last_immunization_time, "field 'mLastImmunizationTimeTv' and method 'onclick'");
    target.mLastImmunizationTimeTv = Utils.castView(tv_last_immunization_time, R.id.tv_last_immunization_time, "field 'mLastImmunizationTimeTv'", AppCompatTextView.class);
    viewLastImmunizationTime = tv_last_immunization_time;
    tv_last_immunization_time.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
    // The view parameter is reused here. The left toolbar button has no field on the target, only
    // a click handler, so only this object keeps a reference to it.
    view = Utils.findRequiredView(view, R.id.ib_toolbar_left, "method 'onclick'");
    viewIbToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onclick(p);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPetActivity target = this.target;
    // unbind works once; a second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after it is unbound.
    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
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

    // Removing each listener drops its reference to the target, so the views no longer call into
    // the activity.
    viewBtToolbarRight.setOnClickListener(null);
    viewBtToolbarRight = null;
    viewPetImg.setOnClickListener(null);
    viewPetImg = null;
    viewPetGenderNan.setOnClickListener(null);
    viewPetGenderNan = null;
    viewPetGenderNv.setOnClickListener(null);
    viewPetGenderNv = null;
    viewPetType.setOnClickListener(null);
    viewPetType = null;
    viewPetVariety.setOnClickListener(null);
    viewPetVariety = null;
    viewPetBirthday.setOnClickListener(null);
    viewPetBirthday = null;
    viewLastImmunizationTime.setOnClickListener(null);
    viewLastImmunizationTime = null;
    viewIbToolbarLeft.setOnClickListener(null);
    viewIbToolbarLeft = null;
  }
}
