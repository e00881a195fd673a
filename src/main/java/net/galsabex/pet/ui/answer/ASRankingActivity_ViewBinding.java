/*
 * Connects the two tab buttons and the ranking list of ASRankingActivity. Taps on both buttons and
 * on back_iv go to the activity's click(View), which tells them apart by view id. unbind clears
 * the three fields and the three listeners, and throws if called again.
 */
package net.galsabex.pet.ui.answer;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ASRankingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already removed.
   */
  private ASRankingActivity target;

  private View rankingRankView;

  private View exclusiveRankView;

  private View backIvView;

  @UiThread
  public ASRankingActivity_ViewBinding(final ASRankingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup gives both the view that holds the listener and the typed Button field.
    view = Utils.findRequiredView(source, R.id.ranking_rank, "field 'ranking_rank' and method 'click'");
    target.ranking_rank = Utils.castView(view, R.id.ranking_rank, "field 'ranking_rank'", Button.class);
    rankingRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exclusive_rank, "field 'exclusive_rank' and method 'click'");
    target.exclusive_rank = Utils.castView(view, R.id.exclusive_rank, "field 'exclusive_rank'", Button.class);
    exclusiveRankView = view;
    // All three listeners call the same click method with the tapped view; quick repeated taps are
    // debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rank_rv = Utils.findRequiredViewAsType(source, R.id.rank_rv, "field 'rank_rv'", RecyclerView.class);
    // back_iv has no field on the activity; only its listener reference is kept here.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'click'");
    backIvView = view;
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
    ASRankingActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ranking_rank = null;
    target.exclusive_rank = null;
    target.rank_rv = null;

    // Listeners are removed before the references are dropped, so the views no longer capture the
    // activity.
    rankingRankView.setOnClickListener(null);
    rankingRankView = null;
    exclusiveRankView.setOnClickListener(null);
    exclusiveRankView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
