// Stand-in for the camera filter group of the cj videoeditor library (not in the first commit): only its filter-change callback.
package com.example.cj.videoeditor.filter;

import com.example.cj.videoeditor.filter.model.FilterType;

public class FilterGroup {

    public interface OnFilterChangeListener {
        void onFilterChange(FilterType type);
    }
}
