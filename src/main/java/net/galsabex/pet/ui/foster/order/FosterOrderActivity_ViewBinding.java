/*
 * Connects FosterOrderActivity to its layout with ButterKnife: four views are looked up by id and
 * stored on the activity. The toolbar back button gets a debounced listener that calls the
 * no-argument onclick(), and its view is kept only so unbind can detach it.
 */
package net.galsabex.pet.ui.foster.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.galsabex.pet.R;

public class FosterOrderActivity_ViewBinding implements Unbinder {
  private FosterOrderActivity target;

  private View toolbarLeftView;

  @UiThread
  public FosterOrderActivity_ViewBinding(FosterOrderActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls onclick() without the view, since this activity has only one click target.
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FosterOrderActivity target = this.target;
    // A second unbind throws; the fields and the listener are cleared so neither keeps the
    // activity reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.tabLayout = null;
    target.swipeRefreshLayout = null;
    target.rv = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
