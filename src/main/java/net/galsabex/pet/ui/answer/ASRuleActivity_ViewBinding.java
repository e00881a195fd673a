/*
 * Binds an ASRuleActivity to its views: the constructor looks up the rule list and title view
 * under the given root and sends debounced toolbar-left clicks to the activity's click method, and
 * unbind clears those fields and the listener.
 */
package net.galsabex.pet.ui.answer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class ASRuleActivity_ViewBinding implements Unbinder {
  private ASRuleActivity target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View toolbarLeftView;

  @UiThread
  public ASRuleActivity_ViewBinding(ASRuleActivity target, View source) {
    this.target = target;

    View view;
    target.rule_rv = Utils.findRequiredViewAsType(source, R.id.rule_rv, "field 'rule_rv'", RecyclerView.class);
    target.head_name = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'head_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'click'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ASRuleActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rule_rv = null;
    target.head_name = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
