/*
 * Binds ReplacePhoneFragment_2's area label, number field, code field and code button to views in
 * source. Clicks on the area label, the code button and the confirm button all go to the
 * fragment's single onclick, which branches on view id. unbind clears those fields and listeners.
 */
package net.galsabex.pet.ui.user.userinfo.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ReplacePhoneFragment_2_ViewBinding implements Unbinder {
  private ReplacePhoneFragment_2 target;

  private View areaView;

  private View verificationCodeView;

  private View okView;

  @UiThread
  public ReplacePhoneFragment_2_ViewBinding(final ReplacePhoneFragment_2 target, View source) {
    this.target = target;

    View view;
    // The area view is both a field and a click target, so it is found once, cast to TextView, and
    // its plain View reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.area, "field 'area' and method 'onclick'");
    target.area = Utils.castView(view, R.id.area, "field 'area'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.check_code = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'check_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verification_code, "field 'get_verification_code' and method 'onclick'");
    target.get_verification_code = Utils.castView(view, R.id.get_verification_code, "field 'get_verification_code'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The confirm button has no field, only a listener, so okView holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onclick'");
    okView = view;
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
    ReplacePhoneFragment_2 target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.area = null;
    target.mobile = null;
    target.check_code = null;
    target.get_verification_code = null;

    // Each stored view has its listener removed, so the views stop holding the fragment.
    areaView.setOnClickListener(null);
    areaView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
