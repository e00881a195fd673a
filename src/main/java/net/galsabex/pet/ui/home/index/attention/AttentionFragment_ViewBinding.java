/*
 * Finds the fragment's list and refresh views in the given root view by id and assigns them to its
 * fields. unbind clears both fields and nulls target, so a second unbind throws
 * IllegalStateException.
 */
package net.galsabex.pet.ui.home.index.attention;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import net.galsabex.pet.R;

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  @UiThread
  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the view is missing or has
    // another type.
    target.mInformationRecycleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_attention_rv, "field 'mInformationRecycleView'", RecyclerView.class);
    target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_attention_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInformationRecycleView = null;
    target.mSwipeRefreshLayout = null;
  }
}
