/*
 * Connects the review list and refresh layout of ASQuestionReviewActivity and routes taps on
 * back_iv to back(). unbind clears both fields and the listener, and may run only once.
 */
package net.galsabex.pet.ui.answer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ASQuestionReviewActivity_ViewBinding implements Unbinder {
  private ASQuestionReviewActivity target;

  private View backIvView;

  @UiThread
  public ASQuestionReviewActivity_ViewBinding(final ASQuestionReviewActivity target, View source) {
    this.target = target;

    View view;
    // The field name differs from the layout id: review_rv goes to mReviewRv.
    target.mReviewRv = Utils.findRequiredViewAsType(source, R.id.review_rv, "field 'mReviewRv'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // back() takes no argument, so the tapped view is not passed on.
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ASQuestionReviewActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewRv = null;
    target.swipe_refresh = null;

    // Removing the listener drops its captured reference to the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
