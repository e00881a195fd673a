// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): lets a presenter change the selection shown.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.List;

public interface IReloadExecutor {
    void reloadPickerWithList(List<ImageItem> selectedList);
}
