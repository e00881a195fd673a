package net.galsabex.pet.ui.release;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

/**
 * Binds TopicListActivity's title TextView and topic RecyclerView by id and sends taps on the left
 * toolbar button to the activity's no-argument onclick(), which cancels and closes the screen.
 * unbind() clears both fields and that listener, and throws if it is run a second time.
 */
public class TopicListActivity_ViewBinding implements Unbinder {
  private TopicListActivity target;

  /**
   * Kept because no activity field refers to the toolbar button, and unbind() must remove its
   * listener.
   */
  private View ibToolbarLeftView;

  @UiThread
  public TopicListActivity_ViewBinding(final TopicListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.topic_list = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topic_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    ibToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is discarded because the activity's onclick() takes no argument.
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind() is rejected by the check above.
    this.target = null;

    target.tv_toolbar_title = null;
    target.topic_list = null;

    ibToolbarLeftView.setOnClickListener(null);
    ibToolbarLeftView = null;
  }
}
