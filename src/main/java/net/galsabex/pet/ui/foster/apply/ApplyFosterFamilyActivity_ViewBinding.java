/*
 * Binds ten view fields of ApplyFosterFamilyActivity by id and routes ten clickable views to its
 * onclick(View), each behind a DebouncingOnClickListener. Every lookup is required, so a layout
 * missing any of the ids fails at construction, and the message names the field or method. unbind
 * clears the activity's fields and the listener on each stored view, and throws if called a second
 * time.
 */
package net.galsabex.pet.ui.foster.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ApplyFosterFamilyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ApplyFosterFamilyActivity target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener.
   */
  private View toolbarLeftView;

  private View petExpYearView;

  private View fosterNoticeView;

  private View uploadImgView;

  private View homeAddressView;

  private View homeEnvironmentView;

  private View fosterPermitView;

  private View fosterServiceView;

  private View obtainInvitationCodeView;

  private View baseSubmitView;

  @UiThread
  public ApplyFosterFamilyActivity_ViewBinding(ApplyFosterFamilyActivity target,
      View source) {
    this.target = target;

    // view is reused for each clickable lookup and copied into its own field before the next
    // lookup.
    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.invitation_code = Utils.findRequiredViewAsType(source, R.id.invitation_code, "field 'invitation_code'", EditText.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.year_edit = Utils.findRequiredViewAsType(source, R.id.year_edit, "field 'year_edit'", TextView.class);
    target.notice_edit = Utils.findRequiredViewAsType(source, R.id.notice_edit, "field 'notice_edit'", TextView.class);
    target.upload_edit = Utils.findRequiredViewAsType(source, R.id.upload_edit, "field 'upload_edit'", TextView.class);
    target.address_edit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'address_edit'", TextView.class);
    target.environment_edit = Utils.findRequiredViewAsType(source, R.id.environment_edit, "field 'environment_edit'", TextView.class);
    target.permit_edit = Utils.findRequiredViewAsType(source, R.id.permit_edit, "field 'permit_edit'", TextView.class);
    target.service_edit = Utils.findRequiredViewAsType(source, R.id.service_edit, "field 'service_edit'", TextView.class);
    // The toolbar back button goes through the same onclick switch as the rows.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    // The listener passes the clicked view along so that onclick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pet_exp_year, "method 'onclick'");
    petExpYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.foster_notice, "method 'onclick'");
    fosterNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_img, "method 'onclick'");
    uploadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_address, "method 'onclick'");
    homeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_environment, "method 'onclick'");
    homeEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.foster_permit, "method 'onclick'");
    fosterPermitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.foster_service, "method 'onclick'");
    fosterServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.obtain_invitation_code, "method 'onclick'");
    obtainInvitationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Debouncing drops a second tap that lands before the first has been handled, so one quick
    // double tap on submit reaches validateAndSubmit once.
    view = Utils.findRequiredView(source, R.id.base_submit, "method 'onclick'");
    baseSubmitView = view;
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
    ApplyFosterFamilyActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the activity that reads these view fields gets null, so onclick or
    // showResult must not run past unbind.
    target.tv_toolbar_title = null;
    target.invitation_code = null;
    target.group = null;
    target.year_edit = null;
    target.notice_edit = null;
    target.upload_edit = null;
    target.address_edit = null;
    target.environment_edit = null;
    target.permit_edit = null;
    target.service_edit = null;

    // Listeners are removed before the stored views are dropped, so no click reaches the activity
    // after unbind.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    petExpYearView.setOnClickListener(null);
    petExpYearView = null;
    fosterNoticeView.setOnClickListener(null);
    fosterNoticeView = null;
    uploadImgView.setOnClickListener(null);
    uploadImgView = null;
    homeAddressView.setOnClickListener(null);
    homeAddressView = null;
    homeEnvironmentView.setOnClickListener(null);
    homeEnvironmentView = null;
    fosterPermitView.setOnClickListener(null);
    fosterPermitView = null;
    fosterServiceView.setOnClickListener(null);
    fosterServiceView = null;
    obtainInvitationCodeView.setOnClickListener(null);
    obtainInvitationCodeView = null;
    baseSubmitView.setOnClickListener(null);
    baseSubmitView = null;
  }
}
