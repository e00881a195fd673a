/*
 * Binds UpdateCyCodeActivity to its layout. It looks up the title, the right toolbar button and
 * the code input by ID and stores them on the activity. Clicks on the right and left toolbar
 * buttons both go to onclick(View), which tells them apart by view ID. unbind() clears those
 * fields and listeners once, and a second call throws.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class UpdateCyCodeActivity_ViewBinding implements Unbinder {
  private UpdateCyCodeActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewToolbarRight;

  private View viewToolbarLeft;

  @UiThread
  public UpdateCyCodeActivity_ViewBinding(final UpdateCyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    viewToolbarRight = view;
    // Debouncing drops a second click that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.chongyin_id = Utils.findRequiredViewAsType(source, R.id.chongyin_id, "field 'chongyin_id'", EditText.class);
    // The left button has no activity field and is only wired to onclick.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCyCodeActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here rather than reach released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.chongyin_id = null;

    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
  }
}
