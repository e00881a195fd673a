// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): the WeChat-style folder row.
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerFolderItemView;

public class WXFolderItemView extends PickerFolderItemView {
    private int indicatorColor;

    public WXFolderItemView(Context context) {
        super(context);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }
}
