/*
 * Connects BankCardBindActivity to its layout. The constructor looks up each view in source,
 * stores it in the activity's fields, and sends clicks on five views to the activity's onclick.
 * The clickable views are also kept here so that unbind can detach their listeners and drop every
 * reference. Construction must happen before the activity touches its view fields, and unbind may
 * be called only once.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class BankCardBindActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BankCardBindActivity target;

  /**
   * This view and the other clickable views below are held only so that unbind can clear their
   * click listeners.
   */
  private View viewBtToolbarRight;

  private View viewBankType;

  private View viewBankOpenArea;

  private View viewBankId;

  private View viewIbToolbarLeft;

  @UiThread
  public BankCardBindActivity_ViewBinding(BankCardBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the layout or the view has another type.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    viewBtToolbarRight = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, which damps rapid repeated taps on submit or unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.real_name = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'real_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bank_type, "field 'bank_type' and method 'onclick'");
    target.bank_type = Utils.castView(view, R.id.bank_type, "field 'bank_type'", TextView.class);
    viewBankType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.bank_card_number = Utils.findRequiredViewAsType(source, R.id.bank_card_number, "field 'bank_card_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bank_open_area, "field 'bank_open_area' and method 'onclick'");
    target.bank_open_area = Utils.castView(view, R.id.bank_open_area, "field 'bank_open_area'", TextView.class);
    viewBankOpenArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_id, "field 'bank_id' and method 'onclick'");
    target.bank_id = Utils.castView(view, R.id.bank_id, "field 'bank_id'", TextView.class);
    viewBankId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.bank_branch = Utils.findRequiredViewAsType(source, R.id.bank_branch, "field 'bank_branch'", EditText.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    // The back button is bound only for clicks, and no activity field holds it.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewIbToolbarLeft = view;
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
    BankCardBindActivity target = this.target;
    // Nulling target first makes any later call throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.real_name = null;
    target.bank_type = null;
    target.bank_card_number = null;
    target.bank_open_area = null;
    target.bank_id = null;
    target.bank_branch = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    viewBtToolbarRight.setOnClickListener(null);
    viewBtToolbarRight = null;
    viewBankType.setOnClickListener(null);
    viewBankType = null;
    viewBankOpenArea.setOnClickListener(null);
    viewBankOpenArea = null;
    viewBankId.setOnClickListener(null);
    viewBankId = null;
    viewIbToolbarLeft.setOnClickListener(null);
    viewIbToolbarLeft = null;
  }
}
