// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): what a progress dialog is shown for.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    loadMediaItem,
    crop
}
