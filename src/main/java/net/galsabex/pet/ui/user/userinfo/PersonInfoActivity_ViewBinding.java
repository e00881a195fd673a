/*
 * Binds the activity's view fields to views found by id in the inflated layout and routes clicks
 * from seven views to onclick. Views with no field in the activity, the back button, ID row and
 * region row, are still held here so their listeners can be removed. unbind reverses all of it and
 * may run only once.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private PersonInfoActivity target;

  /**
   * Each held view is kept only so unbind can clear its click listener.
   */
  private View rightButtonView;

  private View sexManView;

  private View sexWomanView;

  private View phoneView;

  private View leftBackView;

  private View chongyinLayoutView;

  private View regionLayoutView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // The description string is used only in the error message when the view is absent.
    View view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", RecyclerView.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", EditText.class);
    target.chongyin_id = Utils.findRequiredViewAsType(source, R.id.chongyin_id, "field 'chongyin_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_nan, "field 'sex_nan' and method 'onclick'");
    target.sex_nan = Utils.castView(view, R.id.sex_nan, "field 'sex_nan'", ImageView.class);
    sexManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_nv, "field 'sex_nv' and method 'onclick'");
    target.sex_nv = Utils.castView(view, R.id.sex_nv, "field 'sex_nv'", ImageView.class);
    sexWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
    target.autograph = Utils.findRequiredViewAsType(source, R.id.autograph, "field 'autograph'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onclick'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The back button has no activity field; its click still goes to onclick, which finishes the
    // screen.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chongyin_id_layout, "method 'onclick'");
    chongyinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_layout, "method 'onclick'");
    regionLayoutView = view;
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
    PersonInfoActivity target = this.target;
    // Clearing target first makes a repeated call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.user_image = null;
    target.nick_name = null;
    target.chongyin_id = null;
    target.sex_nan = null;
    target.sex_nv = null;
    target.region = null;
    target.autograph = null;
    target.phone = null;

    // Removing the listeners stops these views from keeping the activity reachable through them.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    sexManView.setOnClickListener(null);
    sexManView = null;
    sexWomanView.setOnClickListener(null);
    sexWomanView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    chongyinLayoutView.setOnClickListener(null);
    chongyinLayoutView = null;
    regionLayoutView.setOnClickListener(null);
    regionLayoutView = null;
  }
}
