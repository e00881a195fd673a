/*
 * Connects the views of ASHomeActivity's layout to the activity's fields through Butter Knife. It
 * also sends taps on six views to the activity's single click(View) handler. The constructor looks
 * up each view in the source view and keeps a private reference to every clickable view, so that
 * unbind can detach its listener later. unbind may run only once: afterwards the activity's view
 * fields are null and the listeners are gone. The description strings are used only in the error
 * raised for a missing or wrongly typed view.
 */
package net.galsabex.pet.ui.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.CircleImageView;

public class ASHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is what makes a second unbind
   * fail.
   */
  private ASHomeActivity target;

  /**
   * This field and the five after it hold the clickable views only so that unbind can remove their
   * listeners. right_option and start_answer_text are also stored on the target; the other four
   * have no field on the activity.
   */
  private View rightOptionView;

  private View startAnswerTextView;

  private View headCommonBackView;

  private View rankingLayoutView;

  private View inviteFriendsView;

  private View editCodeView;

  /**
   * Every lookup throws when source lacks the id or the view has another type, so the layout must
   * define all the ids listed here before the activity can be bound.
   */
  @UiThread
  public ASHomeActivity_ViewBinding(final ASHomeActivity target, View source) {
    this.target = target;

    View view;
    target.festival_image = Utils.findRequiredViewAsType(source, R.id.festival_image, "field 'festival_image'", ImageView.class);
    target.strat_time = Utils.findRequiredViewAsType(source, R.id.strat_time, "field 'strat_time'", TextView.class);
    target.award_type = Utils.findRequiredViewAsType(source, R.id.award_type, "field 'award_type'", TextView.class);
    target.money_award = Utils.findRequiredViewAsType(source, R.id.money_award, "field 'money_award'", TextView.class);
    target.prize_award = Utils.findRequiredViewAsType(source, R.id.prize_award, "field 'prize_award'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
    target.resurrection = Utils.findRequiredViewAsType(source, R.id.resurrection, "field 'resurrection'", TextView.class);
    target.end_answer_text = Utils.findRequiredViewAsType(source, R.id.end_answer_text, "field 'end_answer_text'", TextView.class);
    // One untyped lookup serves two uses: the raw view keeps the listener, and the cast copy fills
    // the typed TextView field.
    view = Utils.findRequiredView(source, R.id.right_option, "field 'right_option' and method 'click'");
    target.right_option = Utils.castView(view, R.id.right_option, "field 'right_option'", TextView.class);
    rightOptionView = view;
    // The debouncing listener drops clicks that come in quick succession. The handler passes the
    // tapped view on, so click(View) can tell the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.answer_title_layout = Utils.findRequiredViewAsType(source, R.id.answer_title_layout, "field 'answer_title_layout'", LinearLayout.class);
    target.answer_time_layout = Utils.findRequiredViewAsType(source, R.id.answer_time_layout, "field 'answer_time_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_answer_text, "field 'start_answer_text' and method 'click'");
    target.start_answer_text = Utils.castView(view, R.id.start_answer_text, "field 'start_answer_text'", TextView.class);
    startAnswerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SwipeRefreshLayout.class);
    target.to_day = Utils.findRequiredViewAsType(source, R.id.to_day, "field 'to_day'", TextView.class);
    // head_common_back, ranking_layout, invite_friends and edit_code only receive listeners, so
    // their descriptions name just the method.
    view = Utils.findRequiredView(source, R.id.head_common_back, "method 'click'");
    headCommonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ranking_layout, "method 'click'");
    rankingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friends, "method 'click'");
    inviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_code, "method 'click'");
    editCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ASHomeActivity target = this.target;
    // A second call stops here rather than failing later on the listener fields, which were nulled
    // the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.festival_image = null;
    target.strat_time = null;
    target.award_type = null;
    target.money_award = null;
    target.prize_award = null;
    target.avatar = null;
    target.balance = null;
    target.ranking = null;
    target.resurrection = null;
    target.end_answer_text = null;
    target.right_option = null;
    target.answer_title_layout = null;
    target.answer_time_layout = null;
    target.start_answer_text = null;
    target.refreshlayout = null;
    target.to_day = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    rightOptionView.setOnClickListener(null);
    rightOptionView = null;
    startAnswerTextView.setOnClickListener(null);
    startAnswerTextView = null;
    headCommonBackView.setOnClickListener(null);
    headCommonBackView = null;
    rankingLayoutView.setOnClickListener(null);
    rankingLayoutView = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    editCodeView.setOnClickListener(null);
    editCodeView = null;
  }
}
