/*
 * Connects PayActivity to its layout: the constructor fills the activity's four view fields and
 * sends clicks on the two pay-method icons, the toolbar back button and the pay button to its
 * onclick method. unbind undoes all of it and may be called only once.
 */
package net.galsabex.pet.ui.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PayActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners, including those for
   * views with no matching activity field.
   */
  private View wechatCheckView;

  private View alipayCheckView;

  private View toolbarLeftView;

  private View immediatePaymentView;

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout, and the quoted text
    // names the field in that error.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.money_number = Utils.findRequiredViewAsType(source, R.id.money_number, "field 'money_number'", TextView.class);
    // Fetched once and used twice: cast into the activity field and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_wechat_check, "field 'iv_wechat_check' and method 'onclick'");
    target.iv_wechat_check = Utils.castView(view, R.id.iv_wechat_check, "field 'iv_wechat_check'", ImageView.class);
    wechatCheckView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
    // trigger onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_alipay_check, "field 'iv_alipay_check' and method 'onclick'");
    target.iv_alipay_check = Utils.castView(view, R.id.iv_alipay_check, "field 'iv_alipay_check'", ImageView.class);
    alipayCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The toolbar back button and the pay button only get a listener; the activity holds no field
    // for them.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.immediate_payment, "method 'onclick'");
    immediatePaymentView = view;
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
    PayActivity target = this.target;
    // Calling unbind a second time fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.money_number = null;
    target.iv_wechat_check = null;
    target.iv_alipay_check = null;

    // Removing the listeners keeps the views from calling into the activity after unbind.
    wechatCheckView.setOnClickListener(null);
    wechatCheckView = null;
    alipayCheckView.setOnClickListener(null);
    alipayCheckView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    immediatePaymentView.setOnClickListener(null);
    immediatePaymentView = null;
  }
}
