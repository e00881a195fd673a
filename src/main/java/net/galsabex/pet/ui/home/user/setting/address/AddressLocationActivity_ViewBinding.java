/*
 * Connects AddressLocationActivity's header, tab and list fields to the layout and routes the back
 * button to its no-argument onclick. Every lookup is required, so the layout must contain each id.
 * unbind clears the fields and the back listener, and a second call throws IllegalStateException.
 */
package net.galsabex.pet.ui.home.user.setting.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import net.galsabex.pet.R;

public class AddressLocationActivity_ViewBinding implements Unbinder {
  private AddressLocationActivity target;

  private View backButtonView;

  @UiThread
  public AddressLocationActivity_ViewBinding(AddressLocationActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.title_1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
    target.title_2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title_2'", TextView.class);
    target.title_3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_3, "field 'title_3'", TextView.class);
    // The tabs are bound as plain Views because the activity only changes their visibility.
    target.tab_1 = butterknife.internal.Utils.findRequiredView(source, R.id.tab_1, "field 'tab_1'");
    target.tab_2 = butterknife.internal.Utils.findRequiredView(source, R.id.tab_2, "field 'tab_2'");
    target.tab_3 = butterknife.internal.Utils.findRequiredView(source, R.id.tab_3, "field 'tab_3'");
    target.location_data = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.location_data, "field 'location_data'", RecyclerView.class);
    View view;
    // No view is passed to onclick, since the back button is the only clickable view bound here.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    backButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressLocationActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.tv_toolbar_title = null;
    target.title_1 = null;
    target.title_2 = null;
    target.title_3 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.location_data = null;

    // Removing the listener drops the back button's reference, through the anonymous listener, to
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
