/*
 * Connects the withdrawal screen's layout to CashWithdrawalActivity: the constructor looks up the
 * title, amount field and card list by id and stores them in the activity's fields, then routes
 * clicks on the toolbar back view and the bt view to onclick through debouncing listeners. unbind
 * clears those fields and listeners and may run only once.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
  private CashWithdrawalActivity target;

  private View viewToolbarLeft;

  private View viewSubmit;

  @UiThread
  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type, so layout changes must keep these ids.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.amount_of_money = Utils.findRequiredViewAsType(source, R.id.amount_of_money, "field 'amount_of_money'", EditText.class);
    target.bank_list = Utils.findRequiredViewAsType(source, R.id.bank_list, "field 'bank_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt, "method 'onclick'");
    viewSubmit = view;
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
    // this.target is cleared right after this check, so a repeated unbind finds null and throws
    // IllegalStateException instead of touching released views.
    CashWithdrawalActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_toolbar_title = null;
    target.amount_of_money = null;
    target.bank_list = null;

    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
