/*
 * Ties BaseCommentListFragment's recyclerView and et_comment fields to views in a given layout and
 * releases them later. The constructor looks up each required view by id and casts it to its type.
 * unbind nulls the stored target before clearing the fields, so a second unbind call throws.
 */
package net.galsabex.pet.ui.comment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class BaseCommentListFragment_ViewBinding implements Unbinder {
  private BaseCommentListFragment target;

  public BaseCommentListFragment_ViewBinding(BaseCommentListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseCommentListFragment target = this.target;
    // Nulling this.target right after the check turns any later unbind into an
    // IllegalStateException instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.et_comment = null;
  }
}
