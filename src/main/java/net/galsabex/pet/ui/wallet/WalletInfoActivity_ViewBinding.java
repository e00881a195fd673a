/*
 * Wires WalletInfoActivity's views from a source view. It fills the title, security tip, divider
 * line, balance and authentication status fields. It attaches debouncing click listeners to five
 * views (security tip, toolbar back, balance background, real-name authentication, payment
 * security), and all of them call the activity's onclick, which branches on the view id. Each
 * clicked view is kept in a field so unbind can remove its listener. unbind clears everything and
 * throws if called twice.
 */
package net.galsabex.pet.ui.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class WalletInfoActivity_ViewBinding implements Unbinder {
  private WalletInfoActivity target;

  private View securityTipsView;

  private View toolbarLeftView;

  private View bgView;

  private View realNameAuthenticationView;

  private View paymentSecurityView;

  @UiThread
  public WalletInfoActivity_ViewBinding(final WalletInfoActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    View view;
    // security_tips is both a field and a click target. It is looked up once, cast to TextView for
    // the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.security_tips, "field 'security_tips' and method 'onclick'");
    target.security_tips = Utils.castView(view, R.id.security_tips, "field 'security_tips'", TextView.class);
    securityTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // v_line stays a plain View because the activity only changes its visibility.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.user_authentication_type = Utils.findRequiredViewAsType(source, R.id.user_authentication_type, "field 'user_authentication_type'", TextView.class);
    // The remaining four views get listeners only and no activity field. Each one is stored
    // locally for unbind.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_view, "method 'onclick'");
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name_authentication, "method 'onclick'");
    realNameAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_security, "method 'onclick'");
    paymentSecurityView = view;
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
    WalletInfoActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.security_tips = null;
    target.v_line = null;
    target.balance = null;
    target.user_authentication_type = null;

    // The anonymous listeners capture target. Removing them stops the views from holding the
    // activity after unbind.
    securityTipsView.setOnClickListener(null);
    securityTipsView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    bgView.setOnClickListener(null);
    bgView = null;
    realNameAuthenticationView.setOnClickListener(null);
    realNameAuthenticationView = null;
    paymentSecurityView.setOnClickListener(null);
    paymentSecurityView = null;
  }
}
