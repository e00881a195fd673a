// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): the picker's texts (this stand-in keeps its own).
package com.ypx.imagepicker.bean;

import android.content.Context;

public class PickConstants {
    public PickConstants(Context context) {
    }
}
