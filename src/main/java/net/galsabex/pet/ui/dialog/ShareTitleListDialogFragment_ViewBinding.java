/*
 * Binds the list view of ShareTitleListDialogFragment and routes OK button clicks to its onclick
 * through a debouncing listener. unbind clears both and may run only once.
 */
package net.galsabex.pet.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ShareTitleListDialogFragment_ViewBinding implements Unbinder {
  private ShareTitleListDialogFragment target;

  private View okButtonView;

  @UiThread
  public ShareTitleListDialogFragment_ViewBinding(final ShareTitleListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no rv_title_list, and names the field in the message.
    target.rvTitleList = Utils.findRequiredViewAsType(source, R.id.rv_title_list, "field 'rvTitleList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onclick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareTitleListDialogFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTitleList = null;

    // Removing the listener stops taps from reaching the fragment after unbind.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
