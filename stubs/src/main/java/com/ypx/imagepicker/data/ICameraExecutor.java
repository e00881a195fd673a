// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): lets a presenter start the camera itself.
package com.ypx.imagepicker.data;

public interface ICameraExecutor {
    void takePhoto();
}
