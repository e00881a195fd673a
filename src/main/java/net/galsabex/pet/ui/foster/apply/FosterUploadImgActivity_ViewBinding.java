/*
 * Binds FosterUploadImgActivity to its layout. The constructor looks up the title, the three grids
 * and both toolbar buttons by id, stores them in the activity's fields, and routes clicks on the
 * two buttons to onclick. unbind clears those fields and listeners again.
 */
package net.galsabex.pet.ui.foster.apply;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class FosterUploadImgActivity_ViewBinding implements Unbinder {
  private FosterUploadImgActivity target;

  private View viewToolbarLeft;

  private View viewToolbarRight;

  /**
   * Every lookup is required; the description string names the field or method that needs that
   * view.
   */
  @UiThread
  public FosterUploadImgActivity_ViewBinding(FosterUploadImgActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    viewToolbarRight = view;
    // Both buttons use DebouncingOnClickListener, so a click reaches onclick through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.foster_images_one = Utils.findRequiredViewAsType(source, R.id.foster_images_one, "field 'foster_images_one'", RecyclerView.class);
    target.foster_images_two = Utils.findRequiredViewAsType(source, R.id.foster_images_two, "field 'foster_images_two'", RecyclerView.class);
    target.foster_images_three = Utils.findRequiredViewAsType(source, R.id.foster_images_three, "field 'foster_images_three'", RecyclerView.class);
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
    FosterUploadImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.foster_images_one = null;
    target.foster_images_two = null;
    target.foster_images_three = null;

    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
  }
}
