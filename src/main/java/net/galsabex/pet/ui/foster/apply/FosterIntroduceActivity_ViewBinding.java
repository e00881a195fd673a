/*
 * Binds FosterIntroduceActivity's nine view fields by id and routes the back and OK buttons,
 * through debounced listeners, to the activity's onclick, which switches on the id. unbind
 * reverses this once; a second call throws because target is already null.
 */
package net.galsabex.pet.ui.foster.apply;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvovex.common.plugin.view.MyScrollView;

import net.galsabex.pet.R;
import net.galsabex.pet.video.CoverVideoPlayer;

public class FosterIntroduceActivity_ViewBinding implements Unbinder {
  private FosterIntroduceActivity target;

  private View toolbarLeftView;

  private View okView;

  @UiThread
  public FosterIntroduceActivity_ViewBinding(final FosterIntroduceActivity target, View source) {
    this.target = target;

    View view;
    // Three of these fields are plain View lookups with no type check, so only the typed ones can
    // fail on a wrong widget class. Any missing id throws.
    target.mToolbarBg = Utils.findRequiredView(source, R.id.v_toolbar_bg, "field 'mToolbarBg'");
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mImgIv'", AppCompatImageView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", AppCompatTextView.class);
    // mToolbarV is the included toolbar layout and mLineV is the divider, and the activity fades
    // both as the page scrolls.
    target.mToolbarV = Utils.findRequiredView(source, R.id.include_toolbar, "field 'mToolbarV'");
    target.mLineV = Utils.findRequiredView(source, R.id.v_line, "field 'mLineV'");
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSv'", MyScrollView.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.vp_player, "field 'mPlayer'", CoverVideoPlayer.class);
    target.mHeadCl = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'mHeadCl'", ConstraintLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // ok is the button that triggers the init_apply request in the activity.
    view = Utils.findRequiredView(source, R.id.ok, "method 'onclick'");
    okView = view;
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
    FosterIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and then the listeners removes the views' path back to the activity after
    // unbinding.
    target.mToolbarBg = null;
    target.mImgIv = null;
    target.mInfoTv = null;
    target.mToolbarV = null;
    target.mLineV = null;
    target.mSv = null;
    target.mPlayer = null;
    target.mHeadCl = null;
    target.mTitleTv = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
