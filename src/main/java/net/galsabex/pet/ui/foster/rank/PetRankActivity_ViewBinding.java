/*
 * Binds PetRankActivity's views by id. The constructor looks up each required view, casts it to
 * its field type and stores it straight into the activity. It also hooks the toolbar right text,
 * rank image and back button to onclick through debounced listeners. The three clickable views are
 * held here so unbind can detach their listeners. unbind clears every field and can run only once.
 */
package net.galsabex.pet.ui.foster.rank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.FixedIndicatorView;

import net.galsabex.pet.R;

public class PetRankActivity_ViewBinding implements Unbinder {
  private PetRankActivity target;

  private View toolbarRightView;

  private View rankImageView;

  private View toolbarLeftView;

  @UiThread
  public PetRankActivity_ViewBinding(final PetRankActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right' and method 'onclick'");
    target.tv_toolbar_right = Utils.castView(view, R.id.tv_toolbar_right, "field 'tv_toolbar_right'", TextView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_iv, "field 'rank_iv' and method 'onclick'");
    target.rank_iv = Utils.castView(view, R.id.rank_iv, "field 'rank_iv'", AppCompatImageView.class);
    rankImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.count_down_tv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'count_down_tv'", AppCompatTextView.class);
    target.count_time_tv = Utils.findRequiredViewAsType(source, R.id.count_time_tv, "field 'count_time_tv'", AppCompatTextView.class);
    target.iv_tab = Utils.findRequiredViewAsType(source, R.id.iv_tab, "field 'iv_tab'", FixedIndicatorView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    // The back button is wired only for clicks and is not stored in the activity.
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
    PetRankActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.tv_toolbar_right = null;
    target.rank_iv = null;
    target.count_down_tv = null;
    target.count_time_tv = null;
    target.iv_tab = null;
    target.view_pager = null;

    // Removing the listeners stops these views from holding the activity through the click
    // closures.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    rankImageView.setOnClickListener(null);
    rankImageView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
