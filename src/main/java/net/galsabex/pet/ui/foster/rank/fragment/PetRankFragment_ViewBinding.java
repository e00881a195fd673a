/*
 * Binds the fragment's rv field to the R.id.rv view found in the given source view and clears it
 * again on unbind. A second unbind throws IllegalStateException because target has already been
 * nulled.
 */
package net.galsabex.pet.ui.foster.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

public class PetRankFragment_ViewBinding implements Unbinder {
  private PetRankFragment target;

  @UiThread
  public PetRankFragment_ViewBinding(PetRankFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
