// Stand-in for citypicker (com.zaaach, a modified 2.0.x fork; not served here): configures and shows the picker
// dialog. show(dialog) is the fork's way to show the app's own CityPickerDialogFragment subclass.
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.LocatedCity;

public class CityPicker {
    private static final String TAG = "CityPicker";
    private final Fragment fragment;
    private boolean enableAnim;
    private LocatedCity location;
    private OnPickListener onPickListener;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.location = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show(CityPickerDialogFragment dialog) {
        FragmentManager fm = fragment.getChildFragmentManager();
        if (dialog.isAdded()) return;
        dialog.enableAnimation(enableAnim);
        dialog.setLocatedCity(location);
        dialog.setOnPickListener(onPickListener);
        dialog.show(fm, TAG);
    }

    /** Passes a location result (LocateState.SUCCESS / FAILURE) to the picker if it is showing. */
    public void locateComplete(LocatedCity location, int state) {
        if (!fragment.isAdded()) return;
        CityPickerDialogFragment dialog = (CityPickerDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(TAG);
        if (dialog != null) dialog.locationChanged(location, state);
    }
}
