/*
 * Connects FosterEditActivity to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor fills the activity's nine view fields by id. It also attaches a debounced click
 * listener to eight rows, and each listener forwards to the activity's onclick, which switches on
 * the view id. The binding keeps its own reference to each clickable view so that unbind can
 * detach those listeners later. unbind may run once, and after it the activity's view fields are
 * null.
 */
package net.galsabex.pet.ui.foster.apply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class FosterEditActivity_ViewBinding implements Unbinder {
  private FosterEditActivity target;

  /**
   * One field per clickable row, held only so that unbind can remove its listener. The activity
   * never reads them.
   */
  private View toolbarLeftView;

  private View petExpYearView;

  private View fosterNoticeView;

  private View uploadImgView;

  private View homeAddressView;

  private View homeEnvironmentView;

  private View fosterPermitView;

  private View fosterServiceView;

  @UiThread
  public FosterEditActivity_ViewBinding(final FosterEditActivity target, View source) {
    this.target = target;

    View view;
    // These lines write straight into the activity's package-private fields, which is why those
    // fields cannot be private.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.esb = Utils.findRequiredViewAsType(source, R.id.esb, "field 'esb'", EasySwitchButton.class);
    target.year_edit = Utils.findRequiredViewAsType(source, R.id.year_edit, "field 'year_edit'", TextView.class);
    target.notice_edit = Utils.findRequiredViewAsType(source, R.id.notice_edit, "field 'notice_edit'", TextView.class);
    target.upload_edit = Utils.findRequiredViewAsType(source, R.id.upload_edit, "field 'upload_edit'", TextView.class);
    target.address_edit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'address_edit'", TextView.class);
    target.environment_edit = Utils.findRequiredViewAsType(source, R.id.environment_edit, "field 'environment_edit'", TextView.class);
    target.permit_edit = Utils.findRequiredViewAsType(source, R.id.permit_edit, "field 'permit_edit'", TextView.class);
    target.service_edit = Utils.findRequiredViewAsType(source, R.id.service_edit, "field 'service_edit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Each remaining row repeats the same pattern. The id that onclick receives, not the listener,
    // decides which screen opens.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    FosterEditActivity target = this.target;
    // A second call finds target already null and throws, so unbind must not be called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and then clearing the listeners removes the references from
    // the views back to the activity, so they can no longer reach it after unbinding.
    target.tv_toolbar_title = null;
    target.esb = null;
    target.year_edit = null;
    target.notice_edit = null;
    target.upload_edit = null;
    target.address_edit = null;
    target.environment_edit = null;
    target.permit_edit = null;
    target.service_edit = null;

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
  }
}
