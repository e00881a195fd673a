// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): base of a grid cell view.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PickerItemView extends FrameLayout {
    public PickerItemView(Context context) {
        super(context);
    }
}
