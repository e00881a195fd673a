/*
 * Binds FosterKnowActivity's title, save button and notice box, and routes the save and back
 * buttons through debounced listeners to the activity's onclick. unbind clears all of it and may
 * run only once.
 */
package net.galsabex.pet.ui.foster.apply;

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

public class FosterKnowActivity_ViewBinding implements Unbinder {
  private FosterKnowActivity target;

  private View toolbarRightView;

  private View toolbarLeftView;

  @UiThread
  public FosterKnowActivity_ViewBinding(final FosterKnowActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // The save button is both a field and a click target. It is found once as a plain View, cast
    // to Button for the field, and kept as toolbarRightView for unbinding. The description string
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.notice_et = Utils.findRequiredViewAsType(source, R.id.notice_et, "field 'notice_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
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
    FosterKnowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.notice_et = null;

    // Listeners are removed through the views kept here, since the activity's fields were already
    // nulled above.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
