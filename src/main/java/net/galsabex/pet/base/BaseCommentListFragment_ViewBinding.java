/*
 * Binds recyclerView and et_comment on a BaseCommentListFragment from its root view and clears
 * both again on unbind.
 */
package net.galsabex.pet.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class BaseCommentListFragment_ViewBinding implements Unbinder {
  private BaseCommentListFragment target;

  @UiThread
  public BaseCommentListFragment_ViewBinding(BaseCommentListFragment target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has a different type, so the layout must contain
    // both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCommentListFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.et_comment = null;
  }
}
