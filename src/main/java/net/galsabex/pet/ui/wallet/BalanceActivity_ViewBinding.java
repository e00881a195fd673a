/*
 * Binds BalanceActivity's views. The constructor looks up views in the given root, fills the
 * activity's three TextView fields, and sends clicks on the right toolbar text, the back button
 * and the turn-out button to the activity's onclick. unbind reverses all of this and can run only
 * once.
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

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View viewToolbarRight;

  private View viewToolbarLeft;

  private View viewTurnOut;

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout, and the text names the field in that
    // error.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right' and method 'onclick'");
    target.tv_toolbar_right = Utils.castView(view, R.id.tv_toolbar_right, "field 'tv_toolbar_right'", TextView.class);
    // The view is kept so unbind can remove its listener later.
    viewToolbarRight = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks before they reach onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.balance_tv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balance_tv'", TextView.class);
    // The back button is wired for clicks only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_out, "method 'onclick'");
    viewTurnOut = view;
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
    BalanceActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.tv_toolbar_title = null;
    target.tv_toolbar_right = null;
    target.balance_tv = null;

    // Removing the listeners stops late clicks from reaching an activity that has been unbound.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewTurnOut.setOnClickListener(null);
    viewTurnOut = null;
  }
}
