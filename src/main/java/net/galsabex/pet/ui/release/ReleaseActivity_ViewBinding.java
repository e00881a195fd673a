/*
 * Connects a ReleaseActivity to its inflated layout through Butter Knife. The constructor looks up
 * each view by id, stores it in the activity's fields and sends taps on four views to the
 * activity's onclick(View). unbind() undoes all of that. Lookups run once, in the order written,
 * and a missing id or a wrong view type throws IllegalStateException before any later field is
 * set. The four clickable views are also kept here so that unbind() can detach their listeners,
 * and unbind() may succeed only once per binding.
 */
package net.galsabex.pet.ui.release;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.RoundAngleImageView;

public class ReleaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ReleaseActivity target;

  /**
   * Kept only so unbind() can remove the listener set on this view. The other three View fields
   * below exist for the same reason.
   */
  private View thumbnailView;

  private View btToolbarRightView;

  private View emotionSwitchIvView;

  private View ibToolbarLeftView;

  /**
   * Must run on the main thread because it touches views and installs listeners. source is the
   * root that is searched for each id.
   */
  @UiThread
  public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ConstraintLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // The description names both the field and the click method, so a failed lookup of this id
    // reports both of its uses.
    view = Utils.findRequiredView(source, R.id.thumbnail, "field 'thumbnail' and method 'onclick'");
    target.thumbnail = Utils.castView(view, R.id.thumbnail, "field 'thumbnail'", RoundAngleImageView.class);
    thumbnailView = view;
    // A DebouncingOnClickListener drops any click that arrives before the library re-enables
    // clicks on a main-thread post. That flag is shared by all such listeners, so two
    // near-simultaneous taps on different bound views give a single onclick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target, so this view keeps a reference to the
        // activity until unbind() removes the listener.
        target.onclick(p0);
      }
    });
    target.image_list = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'image_list'", RecyclerView.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_toolbar_right, "field 'bt_toolbar_right' and method 'onclick'");
    target.bt_toolbar_right = Utils.castView(view, R.id.bt_toolbar_right, "field 'bt_toolbar_right'", Button.class);
    btToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.pet_list = Utils.findRequiredViewAsType(source, R.id.pet_list, "field 'pet_list'", RecyclerView.class);
    // Bound as a plain View, so no cast is made and any view type with this id is accepted.
    target.view_0 = Utils.findRequiredView(source, R.id.view_0, "field 'view_0'");
    target.add_my_pet = Utils.findRequiredViewAsType(source, R.id.add_my_pet, "field 'add_my_pet'", TextView.class);
    target.pet_list_layout = Utils.findRequiredViewAsType(source, R.id.pet_list_layout, "field 'pet_list_layout'", LinearLayout.class);
    target.topic_list = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topic_list'", RecyclerView.class);
    // The field name differs from the id: the view with id v_line fills lineView.
    target.lineView = Utils.findRequiredView(source, R.id.v_line, "field 'lineView'");
    target.emotion_switch_layout = Utils.findRequiredViewAsType(source, R.id.emotion_switch_layout, "field 'emotion_switch_layout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.emotion_switch_iv, "field 'emotion_switch_iv' and method 'onclick'");
    target.emotion_switch_iv = Utils.castView(view, R.id.emotion_switch_iv, "field 'emotion_switch_iv'", ImageView.class);
    emotionSwitchIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.emotion_rv = Utils.findRequiredViewAsType(source, R.id.emotion_rv, "field 'emotion_rv'", RecyclerView.class);
    // The left toolbar button gets a click handler but no activity field. ibToolbarLeftView is
    // therefore the only reference to it, which unbind() needs.
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    ibToolbarLeftView = view;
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
    ReleaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call fails at the check above instead of going
    // on to dereference view fields that are already null.
    this.target = null;

    target.root_layout = null;
    target.description = null;
    target.thumbnail = null;
    target.image_list = null;
    target.tv_toolbar_title = null;
    target.bt_toolbar_right = null;
    target.pet_list = null;
    target.view_0 = null;
    target.add_my_pet = null;
    target.pet_list_layout = null;
    target.topic_list = null;
    target.lineView = null;
    target.emotion_switch_layout = null;
    target.emotion_switch_iv = null;
    target.emotion_rv = null;

    // Removing the listener breaks the view-to-activity link held by the anonymous listener.
    // Nulling the field then releases the view from this binding.
    thumbnailView.setOnClickListener(null);
    thumbnailView = null;
    btToolbarRightView.setOnClickListener(null);
    btToolbarRightView = null;
    emotionSwitchIvView.setOnClickListener(null);
    emotionSwitchIvView = null;
    ibToolbarLeftView.setOnClickListener(null);
    ibToolbarLeftView = null;
  }
}
