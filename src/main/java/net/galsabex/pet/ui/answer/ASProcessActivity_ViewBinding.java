/*
 * Connects ASProcessActivity's layout to its fields with Butter Knife: a video view, images, text
 * views, seven ViewStub placeholders, comment containers, a scroll view and a progress bar. It
 * also routes taps on id_back_iv to clickBackIv. The constructor and unbind work as a pair: unbind
 * clears every field the constructor set plus the one listener, and refuses to run a second time.
 */
package net.galsabex.pet.ui.answer;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ASProcessActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings were already removed.
   */
  private ASProcessActivity target;

  /**
   * Only clickable view, kept so unbind can remove its listener.
   */
  private View backIvView;

  @UiThread
  public ASProcessActivity_ViewBinding(final ASProcessActivity target, View source) {
    this.target = target;

    View view;
    target.id_count_time_player = Utils.findRequiredViewAsType(source, R.id.id_count_time_player, "field 'id_count_time_player'", VideoView.class);
    target.id_cover_image = Utils.findRequiredViewAsType(source, R.id.id_cover_image, "field 'id_cover_image'", ImageView.class);
    target.id_fuhuodan_iv = Utils.findRequiredViewAsType(source, R.id.id_fuhuodan_iv, "field 'id_fuhuodan_iv'", ImageView.class);
    target.id_fuhuodan_tx = Utils.findRequiredViewAsType(source, R.id.id_fuhuodan_tx, "field 'id_fuhuodan_tx'", TextView.class);
    target.id_join_count_tx = Utils.findRequiredViewAsType(source, R.id.id_join_count_tx, "field 'id_join_count_tx'", TextView.class);
    // The stubs are bound in the order 6 down to 1, then 7. Each lookup is independent, so the
    // order has no effect. A stub is found only while it is still in the hierarchy, so binding
    // must happen before any of these stubs is inflated.
    target.id_answer_process_block_6 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_6, "field 'id_answer_process_block_6'", ViewStub.class);
    target.id_answer_process_block_5 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_5, "field 'id_answer_process_block_5'", ViewStub.class);
    target.id_answer_process_block_4 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_4, "field 'id_answer_process_block_4'", ViewStub.class);
    target.id_answer_process_block_3 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_3, "field 'id_answer_process_block_3'", ViewStub.class);
    target.id_answer_process_block_2 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_2, "field 'id_answer_process_block_2'", ViewStub.class);
    target.id_answer_process_block_1 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_1, "field 'id_answer_process_block_1'", ViewStub.class);
    target.id_answer_process_block_7 = Utils.findRequiredViewAsType(source, R.id.id_answer_process_block_7, "field 'id_answer_process_block_7'", ViewStub.class);
    target.id_comment_lin = Utils.findRequiredViewAsType(source, R.id.id_comment_lin, "field 'id_comment_lin'", LinearLayout.class);
    // The field name differs from the layout id: tv_add_comment goes to mAddCommentTv.
    target.mAddCommentTv = Utils.findRequiredViewAsType(source, R.id.tv_add_comment, "field 'mAddCommentTv'", TextView.class);
    target.id_input_comment_lin = Utils.findRequiredViewAsType(source, R.id.id_input_comment_lin, "field 'id_input_comment_lin'", LinearLayout.class);
    // Bound as a plain View without a type check, so any kind of view under view_edit_bg is
    // accepted.
    target.view_edit_bg = Utils.findRequiredView(source, R.id.view_edit_bg, "field 'view_edit_bg'");
    target.id_comment_scrollview = Utils.findRequiredViewAsType(source, R.id.id_comment_scrollview, "field 'id_comment_scrollview'", ScrollView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.id_back_iv, "method 'clickBackIv'");
    backIvView = view;
    // Passing v lets clickBackIv see the tapped view; repeated quick taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackIv(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ASProcessActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_count_time_player = null;
    target.id_cover_image = null;
    target.id_fuhuodan_iv = null;
    target.id_fuhuodan_tx = null;
    target.id_join_count_tx = null;
    target.id_answer_process_block_6 = null;
    target.id_answer_process_block_5 = null;
    target.id_answer_process_block_4 = null;
    target.id_answer_process_block_3 = null;
    target.id_answer_process_block_2 = null;
    target.id_answer_process_block_1 = null;
    target.id_answer_process_block_7 = null;
    target.id_comment_lin = null;
    target.mAddCommentTv = null;
    target.id_input_comment_lin = null;
    target.view_edit_bg = null;
    target.id_comment_scrollview = null;
    target.progressbar = null;

    // Detaching the listener drops the listener's captured reference to the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
