/*
 * Binds the voucher screen's views into a PetFosterVoucherActivity and sends clicks on the 'tv'
 * text view and on the toolbar left button to the activity's onclick method. The constructor looks
 * up each required view in the inflated source hierarchy, checks its type and stores it in the
 * target's fields. unbind reverses this. The two clickable views are also kept in private fields,
 * so their listeners can still be removed after the target's fields are nulled. The constructor
 * runs on the UI thread after the layout exists, and unbind may run only once.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.RoundAngleImageView;

public class PetFosterVoucherActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value means the bindings were already cleared, and unbind uses that
   * as its once-only guard.
   */
  private PetFosterVoucherActivity target;

  /**
   * Raw reference to the 'tv' view, kept because unbind nulls target.tv before it removes this
   * view's click listener.
   */
  private View tvView;

  private View ibToolbarLeftView;

  @UiThread
  public PetFosterVoucherActivity_ViewBinding(PetFosterVoucherActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text only describes the field in that error message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.ivInsurance = Utils.findRequiredViewAsType(source, R.id.iv_insurance, "field 'ivInsurance'", AppCompatTextView.class);
    target.tvPetName = Utils.findRequiredViewAsType(source, R.id.tv_pet_name, "field 'tvPetName'", AppCompatTextView.class);
    target.tvPetVariety = Utils.findRequiredViewAsType(source, R.id.tv_pet_variety, "field 'tvPetVariety'", AppCompatTextView.class);
    target.tvPetBirthday = Utils.findRequiredViewAsType(source, R.id.tv_pet_birthday, "field 'tvPetBirthday'", AppCompatTextView.class);
    target.tvPetGender = Utils.findRequiredViewAsType(source, R.id.tv_pet_gender, "field 'tvPetGender'", AppCompatTextView.class);
    target.tvIsImmune = Utils.findRequiredViewAsType(source, R.id.tv_is_immune, "field 'tvIsImmune'", AppCompatTextView.class);
    target.tvInsuranceDate = Utils.findRequiredViewAsType(source, R.id.tv_insurance_date, "field 'tvInsuranceDate'", AppCompatTextView.class);
    target.tvInsuranceForceTime = Utils.findRequiredViewAsType(source, R.id.tv_insurance_force_time, "field 'tvInsuranceForceTime'", AppCompatTextView.class);
    target.tvInsuredAmount = Utils.findRequiredViewAsType(source, R.id.tv_insured_amount, "field 'tvInsuredAmount'", AppCompatTextView.class);
    target.ivPetBody = Utils.findRequiredViewAsType(source, R.id.iv_pet_body, "field 'ivPetBody'", RoundAngleImageView.class);
    target.ivPetAndMaster = Utils.findRequiredViewAsType(source, R.id.iv_pet_and_master, "field 'ivPetAndMaster'", RoundAngleImageView.class);
    target.tvInsuranceUserName = Utils.findRequiredViewAsType(source, R.id.tv_insurance_username, "field 'tvInsuranceUserName'", AppCompatTextView.class);
    target.tvPetMasterCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_pet_master_card_number, "field 'tvPetMasterCardNumber'", AppCompatTextView.class);
    target.tvPetMasterUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_pet_master_insure_user_phone, "field 'tvPetMasterUserPhone'", AppCompatTextView.class);
    target.tvFamilyUserName = Utils.findRequiredViewAsType(source, R.id.tv_family_insurance_username, "field 'tvFamilyUserName'", AppCompatTextView.class);
    target.tvFamilyCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_family_card_number, "field 'tvFamilyCardNumber'", AppCompatTextView.class);
    target.tvPetFamilyUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_family_insure_user_phone, "field 'tvPetFamilyUserPhone'", AppCompatTextView.class);
    target.tvPetInsureNotice = Utils.findRequiredViewAsType(source, R.id.tv_pet_insure_notice, "field 'tvPetInsureNotice'", AppCompatTextView.class);
    // For clickable views the lookup and the cast are separate steps, so the uncast view can be
    // kept for the listener while the typed one goes into the activity field.
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'onclick'");
    target.tv = Utils.castView(view, R.id.tv, "field 'tv'", AppCompatTextView.class);
    tvView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has already passed on,
    // so a quick double tap reaches onclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The toolbar left button has no field in the activity. Only its listener is bound, which is
    // why the description names just the method.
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
    // Copying target to a local variable and nulling the field first makes a second unbind throw
    // instead of clearing everything again.
    PetFosterVoucherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivInsurance = null;
    target.tvPetName = null;
    target.tvPetVariety = null;
    target.tvPetBirthday = null;
    target.tvPetGender = null;
    target.tvIsImmune = null;
    target.tvInsuranceDate = null;
    target.tvInsuranceForceTime = null;
    target.tvInsuredAmount = null;
    target.ivPetBody = null;
    target.ivPetAndMaster = null;
    target.tvInsuranceUserName = null;
    target.tvPetMasterCardNumber = null;
    target.tvPetMasterUserPhone = null;
    target.tvFamilyUserName = null;
    target.tvFamilyCardNumber = null;
    target.tvPetFamilyUserPhone = null;
    target.tvPetInsureNotice = null;
    target.tv = null;

    // Removing the listener stops the view from keeping the anonymous listener, which captures the
    // target activity.
    tvView.setOnClickListener(null);
    tvView = null;
    ibToolbarLeftView.setOnClickListener(null);
    ibToolbarLeftView = null;
  }
}
