/*
 * Binds UserInfoPerfectActivity to its layout. The constructor looks up the title, avatar,
 * nickname input, both gender icons and the region text by ID and stores them on the activity. The
 * avatar, both gender icons, the left toolbar button, the region row and the save button all route
 * clicks to onclick(View), which dispatches on the view ID. unbind() clears every stored field and
 * listener in one pass, and a second call throws.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.CircleImageView;

public class UserInfoPerfectActivity_ViewBinding implements Unbinder {
  private UserInfoPerfectActivity target;

  /**
   * Each clicked view is kept here only so unbind can detach its listener; the region row, save
   * button and left toolbar button have no activity field.
   */
  private View viewAvatar;

  private View viewSave;

  private View viewRegionLayout;

  private View viewToolbarLeft;

  private View viewSexNan;

  private View viewSexNv;

  @UiThread
  public UserInfoPerfectActivity_ViewBinding(final UserInfoPerfectActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    // findRequiredView fails with a message built from the description string when the ID is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onclick'");
    // castView checks that the view is a CircleImageView before storing it.
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    viewAvatar = view;
    // All six listeners call the same onclick and pass the clicked view, so its ID selects the
    // branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The nickname input and region text are only stored; region taps are caught by the
    // surrounding region_layout instead.
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sex_nan, "field 'sex_nan' and method 'onclick'");
    target.sex_nan = Utils.castView(view, R.id.sex_nan, "field 'sex_nan'", ImageView.class);
    viewSexNan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_nv, "field 'sex_nv' and method 'onclick'");
    target.sex_nv = Utils.castView(view, R.id.sex_nv, "field 'sex_nv'", ImageView.class);
    viewSexNv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // region must exist in the layout even though only region_layout receives clicks.
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    viewToolbarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_layout, "method 'onclick'");
    viewRegionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The save button has no field and is only wired to onclick.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onclick'");
    viewSave = view;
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
    UserInfoPerfectActivity target = this.target;
    // target marks the binding as live; clearing it first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to views from this layout.
    target.tv_toolbar_title = null;
    target.avatar = null;
    target.nick_name = null;
    target.sex_nan = null;
    target.sex_nv = null;
    target.region = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which refer back to
    // the activity.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewSexNan.setOnClickListener(null);
    viewSexNan = null;
    viewSexNv.setOnClickListener(null);
    viewSexNv = null;
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewRegionLayout.setOnClickListener(null);
    viewRegionLayout = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
