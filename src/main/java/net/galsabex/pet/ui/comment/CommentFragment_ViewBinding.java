/*
 * Fills CommentFragment's list, close-icon and comment-text fields from a source view, and clears
 * them on unbind. Each lookup goes through Utils.findRequiredViewAsType, which takes the view id,
 * a field description and the expected class. After the constructor runs, the fragment can use the
 * three fields until unbind is called. unbind may run only once: it clears target first and throws
 * if target is already null.
 */
package net.galsabex.pet.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // Field names differ from the view ids: recyclerView comes from rv_list, and commentTextView
    // from tv_comment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.close_comment_iv, "field 'closeView'", ImageView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    // The first unbind empties target, so this check is what rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.closeView = null;
    target.commentTextView = null;
  }
}
