// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): base of a folder row view.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PickerFolderItemView extends FrameLayout {
    public PickerFolderItemView(Context context) {
        super(context);
    }
}
