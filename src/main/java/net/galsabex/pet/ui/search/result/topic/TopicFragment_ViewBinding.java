/*
 * Butter Knife binding that assigns TopicFragment's refresh layout and list from the inflated
 * layout by id and clears them on unbind. Lookups throw when a view is missing or has another
 * type.
 */
package net.galsabex.pet.ui.search.result.topic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class TopicFragment_ViewBinding implements Unbinder {
  private TopicFragment target;

  @UiThread
  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    target.mResultSrl = Utils.findRequiredViewAsType(source, R.id.result_srl, "field 'mResultSrl'", SwipeRefreshLayout.class);
    target.mResultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'mResultRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultSrl = null;
    target.mResultRv = null;
  }
}
