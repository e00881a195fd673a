/*
 * Connects PaySuccessActivity to its layout: it fills the toolbar title field and routes clicks on
 * the back button and the look-order text to the activity's onclick; unbind clears these and may
 * run only once.
 */
package net.galsabex.pet.ui.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call is detected.
   */
  private PaySuccessActivity target;

  /**
   * Kept only so that unbind can remove the click listeners.
   */
  private View toolbarLeftView;

  private View lookOrderView;

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the field in the message.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    // Debouncing stops a quick double tap from opening the order detail screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.foster_look_order_tv, "method 'onclick'");
    lookOrderView = view;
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
    PaySuccessActivity target = this.target;
    // A repeated unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;

    // After the listeners are removed, taps can no longer call onclick on a finished activity.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    lookOrderView.setOnClickListener(null);
    lookOrderView = null;
  }
}
