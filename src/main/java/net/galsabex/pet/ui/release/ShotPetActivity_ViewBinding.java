/*
 * Connects a ShotPetActivity to its inflated layout through Butter Knife. The constructor fills
 * thirty activity fields by view id and attaches a debouncing click listener to fifteen views, and
 * every listener calls the activity's single onclik(View) handler. A missing id or a failed cast
 * throws IllegalStateException at the point where it occurs, and the fields before it stay set.
 * unbind() nulls the same thirty fields and removes the fifteen listeners through the View
 * references kept here. unbind() may succeed only once.
 */
package net.galsabex.pet.ui.release;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.CircleImageView;
import net.galsabex.pet.weight.SteppingProgressBar;
import net.galsabex.pet.weight.TouchButton;

public class ShotPetActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. A null value marks the binding as already cleared.
   */
  private ShotPetActivity target;

  /**
   * The fifteen View fields that follow hold each view given a click listener, including the
   * camera-switch button, which has no activity field. unbind() uses them to remove those
   * listeners.
   */
  private View cancelView;

  private View videoConfirmView;

  private View shotButtonView;

  private View localImportView;

  private View longClickShotView;

  private View openFlashLampView;

  private View speedTimesImgView;

  private View speed1View;

  private View speed2View;

  private View speed3View;

  private View speed4View;

  private View speed5View;

  private View chooseMusicView;

  private View cutMusicView;

  private View cameraSwitchView;

  /**
   * Main-thread only. source is the root searched for every id. Plain lookups and click-bound
   * lookups are mixed in layout order, so an exception names the first id that fails.
   */
  @UiThread
  public ShotPetActivity_ViewBinding(final ShotPetActivity target, View source) {
    this.target = target;

    View view;
    // Click-bound lookups are done in two steps: findRequiredView fails if the id is absent, then
    // castView fails if the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onclik'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    cancelView = view;
    // Every listener here is a DebouncingOnClickListener. A click is dropped until the library's
    // main-thread post re-enables clicks, and the flag is shared by all bound views, so rapid taps
    // across the camera controls give one onclik call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen handlers call the same onclik(View) with the tapped view. The activity must
        // tell them apart by the view it receives.
        target.onclik(p0);
      }
    });
    target.assembly_layout = Utils.findRequiredViewAsType(source, R.id.assembly_layout, "field 'assembly_layout'", LinearLayout.class);
    target.filter_type = Utils.findRequiredViewAsType(source, R.id.filter_type, "field 'filter_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_confirm, "field 'video_confirm' and method 'onclik'");
    target.video_confirm = Utils.castView(view, R.id.video_confirm, "field 'video_confirm'", ImageView.class);
    videoConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", SteppingProgressBar.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.node = Utils.findRequiredView(source, R.id.node, "field 'node'");
    view = Utils.findRequiredView(source, R.id.shot_button, "field 'shot_button' and method 'onclik'");
    target.shot_button = Utils.castView(view, R.id.shot_button, "field 'shot_button'", ImageView.class);
    shotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.local_import_text = Utils.findRequiredViewAsType(source, R.id.local_import_text, "field 'local_import_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.local_import, "field 'local_import' and method 'onclik'");
    // The cast target is a CircleImageView, so a plain ImageView placed under this id in the
    // layout throws IllegalStateException here.
    target.local_import = Utils.castView(view, R.id.local_import, "field 'local_import'", CircleImageView.class);
    localImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.operation_layout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'operation_layout'", RelativeLayout.class);
    target.circle_big_white = Utils.findRequiredViewAsType(source, R.id.circle_big_white, "field 'circle_big_white'", ImageView.class);
    // single_click_shot gets only a field, while long_click_shot below also gets a listener. Of
    // the two labels, only long_click_shot reports taps through this binding.
    target.single_click_shot = Utils.findRequiredViewAsType(source, R.id.single_click_shot, "field 'single_click_shot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.long_click_shot, "field 'long_click_shot' and method 'onclik'");
    target.long_click_shot = Utils.castView(view, R.id.long_click_shot, "field 'long_click_shot'", TextView.class);
    longClickShotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_flash_lamp, "field 'open_flash_lamp' and method 'onclik'");
    target.open_flash_lamp = Utils.castView(view, R.id.open_flash_lamp, "field 'open_flash_lamp'", ImageView.class);
    openFlashLampView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.open_flash_lamp_text = Utils.findRequiredViewAsType(source, R.id.open_flash_lamp_text, "field 'open_flash_lamp_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speed_times_img, "field 'speed_times_img' and method 'onclik'");
    target.speed_times_img = Utils.castView(view, R.id.speed_times_img, "field 'speed_times_img'", ImageView.class);
    speedTimesImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.speed_times_text = Utils.findRequiredViewAsType(source, R.id.speed_times_text, "field 'speed_times_text'", TextView.class);
    target.speed_layout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'speed_layout'", LinearLayout.class);
    target.filter_tips = Utils.findRequiredViewAsType(source, R.id.filter_tips, "field 'filter_tips'", TextView.class);
    // touch_btn is bound as a TouchButton with no listener from this binding, unlike the ImageView
    // shot_button above.
    target.touch_btn = Utils.findRequiredViewAsType(source, R.id.touch_btn, "field 'touch_btn'", TouchButton.class);
    // speed_1 through speed_5 each get their own field, listener and stored View. Adding a sixth
    // option means extending the constructor, the View fields and unbind() together.
    view = Utils.findRequiredView(source, R.id.speed_1, "field 'speed_1' and method 'onclik'");
    target.speed_1 = Utils.castView(view, R.id.speed_1, "field 'speed_1'", TextView.class);
    speed1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_2, "field 'speed_2' and method 'onclik'");
    target.speed_2 = Utils.castView(view, R.id.speed_2, "field 'speed_2'", TextView.class);
    speed2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_3, "field 'speed_3' and method 'onclik'");
    target.speed_3 = Utils.castView(view, R.id.speed_3, "field 'speed_3'", TextView.class);
    speed3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_4, "field 'speed_4' and method 'onclik'");
    target.speed_4 = Utils.castView(view, R.id.speed_4, "field 'speed_4'", TextView.class);
    speed4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_5, "field 'speed_5' and method 'onclik'");
    target.speed_5 = Utils.castView(view, R.id.speed_5, "field 'speed_5'", TextView.class);
    speed5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.background_music = Utils.findRequiredViewAsType(source, R.id.background_music, "field 'background_music'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_music, "field 'choose_music' and method 'onclik'");
    target.choose_music = Utils.castView(view, R.id.choose_music, "field 'choose_music'", ImageView.class);
    chooseMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cut_music, "field 'cut_music' and method 'onclik'");
    target.cut_music = Utils.castView(view, R.id.cut_music, "field 'cut_music'", ImageView.class);
    cutMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    target.choose_music_text = Utils.findRequiredViewAsType(source, R.id.choose_music_text, "field 'choose_music_text'", TextView.class);
    target.cut_music_text = Utils.findRequiredViewAsType(source, R.id.cut_music_text, "field 'cut_music_text'", TextView.class);
    // Method-only binding: the camera-switch button has no activity field, so cameraSwitchView is
    // the only handle unbind() has on it.
    view = Utils.findRequiredView(source, R.id.btn_camera_switch, "method 'onclik'");
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShotPetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is rejected by the check above and not by a
    // NullPointerException on an already-cleared View field below.
    this.target = null;

    // The thirty assignments below match the thirty made in the constructor one to one. A field
    // added to the constructor needs its own null line here, or the activity keeps that view after
    // unbinding.
    target.cancel = null;
    target.assembly_layout = null;
    target.filter_type = null;
    target.video_confirm = null;
    target.progressbar = null;
    target.node = null;
    target.shot_button = null;
    target.local_import_text = null;
    target.local_import = null;
    target.operation_layout = null;
    target.circle_big_white = null;
    target.single_click_shot = null;
    target.long_click_shot = null;
    target.open_flash_lamp = null;
    target.open_flash_lamp_text = null;
    target.speed_times_img = null;
    target.speed_times_text = null;
    target.speed_layout = null;
    target.filter_tips = null;
    target.touch_btn = null;
    target.speed_1 = null;
    target.speed_2 = null;
    target.speed_3 = null;
    target.speed_4 = null;
    target.speed_5 = null;
    target.background_music = null;
    target.choose_music = null;
    target.cut_music = null;
    target.choose_music_text = null;
    target.cut_music_text = null;

    // Each listener holds the activity through its captured target. Setting the listener to null
    // releases that reference, and nulling the field releases the view from this binding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    videoConfirmView.setOnClickListener(null);
    videoConfirmView = null;
    shotButtonView.setOnClickListener(null);
    shotButtonView = null;
    localImportView.setOnClickListener(null);
    localImportView = null;
    longClickShotView.setOnClickListener(null);
    longClickShotView = null;
    openFlashLampView.setOnClickListener(null);
    openFlashLampView = null;
    speedTimesImgView.setOnClickListener(null);
    speedTimesImgView = null;
    speed1View.setOnClickListener(null);
    speed1View = null;
    speed2View.setOnClickListener(null);
    speed2View = null;
    speed3View.setOnClickListener(null);
    speed3View = null;
    speed4View.setOnClickListener(null);
    speed4View = null;
    speed5View.setOnClickListener(null);
    speed5View = null;
    chooseMusicView.setOnClickListener(null);
    chooseMusicView = null;
    cutMusicView.setOnClickListener(null);
    cutMusicView = null;
    // Last of the fifteen removals. These steps have no required order, but each stored View is
    // non-null only when the constructor finished without throwing.
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
  }
}
