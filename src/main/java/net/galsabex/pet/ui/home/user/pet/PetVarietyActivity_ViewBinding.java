/*
 * Connects PetVarietyActivity's fields to views in a given root and sends taps on the toolbar's
 * left button and the search button to its onclick, then undoes all of it in unbind. The
 * constructor looks up four required views by id; ButterKnife's findRequired helpers throw if an
 * id is missing or has the wrong type. The two clickable views are kept in fields so that unbind
 * can remove their listeners.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;
import net.galsabex.pet.weight.EditTextClearable;

public class PetVarietyActivity_ViewBinding implements Unbinder {
  private PetVarietyActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View toolbarLeftView;

  private View searchView;

  @UiThread
  public PetVarietyActivity_ViewBinding(final PetVarietyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditTextClearable.class);
    target.pet_variety_data = Utils.findRequiredViewAsType(source, R.id.pet_variety_data, "field 'pet_variety_data'", RecyclerView.class);
    target.pet_variety_switch_data = Utils.findRequiredViewAsType(source, R.id.pet_variety_switch_data, "field 'pet_variety_switch_data'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_toolbar_left, "method 'onclick'");
    toolbarLeftView = view;
    // The debouncing listener drops rapid repeat taps, so onclick is not run twice for a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onclick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PetVarietyActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.search_edit = null;
    target.pet_variety_data = null;
    target.pet_variety_switch_data = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
