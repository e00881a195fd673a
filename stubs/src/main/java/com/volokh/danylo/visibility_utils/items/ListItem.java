// Stand-in for list-visibility-utils (com.volokh.danylo, not served here): a list row that reports how much of its
// view is visible and is told when it becomes the active (most visible) row.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
