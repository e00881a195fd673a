/*
 * Data-binding mapper for one layout, user_activity_switch: it turns a layout resource id plus a
 * root-view tag into a UserActivitySwitchBindingImpl, maps tags back to resource ids and names
 * binding ids. Unknown layouts yield null or 0, and the base-adapters mapper is listed as a
 * dependency.
 */
package net.galsabex.pet;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galsabex.pet.databinding.UserActivitySwitchBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_USERACTIVITYSWITCH = 1;

  /**
   * Maps R.layout ids to the local constants; SparseIntArray.get returns 0 for an absent key,
   * which the > 0 checks treat as an unknown layout.
   */
  private static final SparseIntArray layoutTypes = new SparseIntArray(1);

  static {
    layoutTypes.put(R.layout.user_activity_switch, LAYOUT_USERACTIVITYSWITCH);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for 0, "switchBean" for 1 and null for any other id.
    return BrIdLookup.namesById.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_USERACTIVITYSWITCH: {
          // The root tag must match exactly; a null tag throws RuntimeException and any other tag
          // throws IllegalArgumentException.
          if ("layout/user_activity_switch_0".equals(tag)) {
            return new UserActivitySwitchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_switch is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unrecognized tags give 0; "layout/user_activity_switch_0" gives
    // R.layout.user_activity_switch.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // No binding is ever built from several root views: empty input returns null, and for a known
    // layout whose first view has no tag it throws. Every other case returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/user_activity_switch_0", R.layout.user_activity_switch);
    }
  }
  private static class BrIdLookup {
    static final SparseArray<String> namesById = new SparseArray<>(3);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "switchBean");
    }
  }
}
