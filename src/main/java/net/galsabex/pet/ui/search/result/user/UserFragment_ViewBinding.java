/*
 * Binds UserFragment's refresh layout and list from an inflated view by id, failing if either is
 * missing or of another type. It clears both fields again on unbind.
 */
package net.galsabex.pet.ui.search.result.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.mResultSrl = Utils.findRequiredViewAsType(source, R.id.result_srl, "field 'mResultSrl'", SwipeRefreshLayout.class);
    target.mResultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'mResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws. The target is nulled first, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultSrl = null;
    target.mResultRv = null;
  }
}
