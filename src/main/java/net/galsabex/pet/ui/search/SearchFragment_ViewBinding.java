/*
 * Connects SearchFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it and stores it in the matching fragment field, and routes clicks on clear_history to
 * the fragment's clear_history method. unbind reverses all of this by nulling every field and the
 * click listener, and it may run only once.
 */
package net.galsabex.pet.ui.search;

import android.view.View;
import android.widget.FrameLayout;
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
import net.galsabex.pet.weight.EditTextClearable;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View clearHistoryView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and names
    // the field in the message.
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEdit'", EditTextClearable.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'mHistoryLayout'", LinearLayout.class);
    target.mRootLL = Utils.findRequiredViewAsType(source, R.id.fragment_search_ll, "field 'mRootLL'", ConstraintLayout.class);
    target.mSearchCancelTv = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mSearchCancelTv'", TextView.class);
    target.history_ll = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'history_ll'", LinearLayout.class);
    target.hot_ll = Utils.findRequiredViewAsType(source, R.id.hot_ll, "field 'hot_ll'", LinearLayout.class);
    target.history_rv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'history_rv'", RecyclerView.class);
    target.hot_rv = Utils.findRequiredViewAsType(source, R.id.hot_rv, "field 'hot_rv'", RecyclerView.class);
    // mIndexFrame is the layout_fragment view, the same id SearchFragment uses as its
    // child-fragment container.
    target.mIndexFrame = Utils.findRequiredViewAsType(source, R.id.layout_fragment, "field 'mIndexFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "method 'clear_history'");
    clearHistoryView = view;
    // Debounced, so a burst of taps within one frame clears history only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear_history();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mHistoryLayout = null;
    target.mRootLL = null;
    target.mSearchCancelTv = null;
    target.history_ll = null;
    target.hot_ll = null;
    target.history_rv = null;
    target.hot_rv = null;
    target.mIndexFrame = null;

    // Removing the listener drops its reference to the fragment.
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
