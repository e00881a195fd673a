/*
 * Wires ReplacePhoneFragment_1's view fields and click handlers to a layout's view tree, and
 * undoes that in unbind. The code button and the next-step button both call the fragment's
 * onclick, which tells them apart by view id.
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

public class ReplacePhoneFragment_1_ViewBinding implements Unbinder {
  private ReplacePhoneFragment_1 target;

  private View verificationCodeView;

  private View nextStepView;

  @UiThread
  public ReplacePhoneFragment_1_ViewBinding(final ReplacePhoneFragment_1 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain every bound id.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.check_code = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'check_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verification_code, "field 'get_verification_code' and method 'onclick'");
    target.get_verification_code = Utils.castView(view, R.id.get_verification_code, "field 'get_verification_code'", TextView.class);
    verificationCodeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap does not send
    // two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onclick'");
    nextStepView = view;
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
    ReplacePhoneFragment_1 target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.check_code = null;
    target.get_verification_code = null;

    // Removing the listeners drops their reference to the fragment.
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
