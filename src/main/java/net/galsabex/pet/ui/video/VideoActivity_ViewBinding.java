/*
 * Connects VideoActivity's three annotated view fields and its toolbar click method to views found
 * by id in the given source view, and disconnects them in unbind. Utils.findRequiredViewAsType and
 * findRequiredView look up each view and check its type, so a wrong layout shows up when the
 * binding is built rather than later.
 */
package net.galsabex.pet.ui.video;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View toolbarLeftView;

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoRecycleView = Utils.findRequiredViewAsType(source, R.id.activity_video_rv, "field 'mVideoRecycleView'", RecyclerView.class);
    target.mBottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar, "field 'mBottomProgressBar'", ProgressBar.class);
    target.mBottomProgressBarVolume = Utils.findRequiredViewAsType(source, R.id.bottom_progressbar_volume, "field 'mBottomProgressBarVolume'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_toolbar_left, "method 'll_toolbar_left'");
    toolbarLeftView = view;
    // DebouncingOnClickListener passes clicks to ll_toolbar_left, ignoring extra clicks that come
    // too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_toolbar_left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoRecycleView = null;
    target.mBottomProgressBar = null;
    target.mBottomProgressBarVolume = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
