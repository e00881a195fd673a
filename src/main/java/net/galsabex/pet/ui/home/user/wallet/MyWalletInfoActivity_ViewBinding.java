/*
 * Connects the wallet screen's layout to MyWalletInfoActivity: the constructor stores the title,
 * balance, pending amount and tips views in the activity's fields, and routes clicks on the
 * toolbar back view, the detailed view and the bank card view to onclick through debouncing
 * listeners. The tips view gets no listener here, since the activity adds its own throttled one in
 * initData. unbind clears the fields and the three listeners and may run only once.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class MyWalletInfoActivity_ViewBinding implements Unbinder {
  private MyWalletInfoActivity target;

  private View viewToolbarLeft;

  private View viewDetailed;

  private View viewBankCard;

  @UiThread
  public MyWalletInfoActivity_ViewBinding(final MyWalletInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field or method when its id is missing, so
    // the layout must contain all seven ids used here.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.withdrawing_money = Utils.findRequiredViewAsType(source, R.id.withdrawing_money, "field 'withdrawing_money'", TextView.class);
    target.cash_withdrawal_tips = Utils.findRequiredViewAsType(source, R.id.cash_withdrawal_tips, "field 'cash_withdrawal_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailed, "method 'onclick'");
    viewDetailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card, "method 'onclick'");
    viewBankCard = view;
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
    MyWalletInfoActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException instead of touching views
    // already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_toolbar_title = null;
    target.balance = null;
    target.withdrawing_money = null;
    target.cash_withdrawal_tips = null;

    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewDetailed.setOnClickListener(null);
    viewDetailed = null;
    viewBankCard.setOnClickListener(null);
    viewBankCard = null;
  }
}
