/*
 * Wires ChoiceCouponActivity's views in ButterKnife style. The constructor looks up the title text
 * and the list by id, failing if either is missing, and routes toolbar-back clicks through a
 * debouncing listener to onclick. unbind clears those fields and the listener. Calling it a second
 * time throws, because target is already null.
 */
package net.galsabex.pet.ui.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ChoiceCouponActivity_ViewBinding implements Unbinder {
  private ChoiceCouponActivity target;

  private View toolbarLeftView;

  @UiThread
  public ChoiceCouponActivity_ViewBinding(final ChoiceCouponActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.rvMyCoupon = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvMyCoupon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    // The debouncing listener ignores a click that arrives right after one already handled, so a
    // fast double tap cannot finish the activity twice.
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
    ChoiceCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.rvMyCoupon = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
