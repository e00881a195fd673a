/*
 * Binds BalanceTurnOutActivity's views. The constructor fills the activity's toolbar texts, the
 * balance text and the amount input from the given root. It sends clicks on the right toolbar
 * text, the back button and the turn-out button to the activity's onclick. unbind clears those
 * fields and listeners and can run only once.
 */
package net.galsabex.pet.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class BalanceTurnOutActivity_ViewBinding implements Unbinder {
  private BalanceTurnOutActivity target;

  private View viewToolbarRight;

  private View viewToolbarLeft;

  private View viewTurnOut;

  @UiThread
  public BalanceTurnOutActivity_ViewBinding(final BalanceTurnOutActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // One lookup serves both the field and the click handler, with the text naming both in the
    // error thrown for a missing id.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right' and method 'onclick'");
    target.tv_toolbar_right = Utils.castView(view, R.id.tv_toolbar_right, "field 'tv_toolbar_right'", TextView.class);
    // The view is kept so unbind can remove its listener.
    viewToolbarRight = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks, so fast taps on turn-out do
    // not send several requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.balance_number = Utils.findRequiredViewAsType(source, R.id.balance_number, "field 'balance_number'", TextView.class);
    // The amount input is bound as an EditText, and the activity reads the withdrawal amount from
    // it.
    target.amount_of_money = Utils.findRequiredViewAsType(source, R.id.amount_of_money, "field 'amount_of_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The turn-out button has no field; only its click is wired.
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
    BalanceTurnOutActivity target = this.target;
    // Calling unbind twice throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.tv_toolbar_right = null;
    target.balance_number = null;
    target.amount_of_money = null;

    // Removing the listeners keeps clicks from reaching the activity after it is unbound.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewTurnOut.setOnClickListener(null);
    viewTurnOut = null;
  }
}
