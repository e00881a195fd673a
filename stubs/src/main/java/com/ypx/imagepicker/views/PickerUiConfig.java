// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): the picker's colours and layout options (this stand-in uses the picker background colour).
package com.ypx.imagepicker.views;

import android.graphics.Color;

import java.io.Serializable;

public class PickerUiConfig implements Serializable {
    private boolean showStatusBar;
    private int statusBarColor = Color.WHITE;
    private int pickerBackgroundColor = Color.BLACK;
    private int singleCropBackgroundColor = Color.BLACK;
    private int cropViewBackgroundColor = Color.BLACK;
    private int folderListOpenDirection;
    private int folderListOpenMaxMargin;
    private PickerUiProvider pickerUiProvider = new PickerUiProvider();

    /**
     * This setter and the others except setPickerBackgroundColor only store values that nothing in
     * this stub reads, while YImagePicker applies them to its status bar, crop screens and folder
     * list.
     */
    public void setShowStatusBar(boolean showStatusBar) { this.showStatusBar = showStatusBar; }

    public void setStatusBarColor(int statusBarColor) { this.statusBarColor = statusBarColor; }

    public int getPickerBackgroundColor() { return pickerBackgroundColor; }

    public void setPickerBackgroundColor(int pickerBackgroundColor) { this.pickerBackgroundColor = pickerBackgroundColor; }

    public void setSingleCropBackgroundColor(int color) { this.singleCropBackgroundColor = color; }

    public void setCropViewBackgroundColor(int color) { this.cropViewBackgroundColor = color; }

    public void setFolderListOpenDirection(int direction) { this.folderListOpenDirection = direction; }

    public void setFolderListOpenMaxMargin(int margin) { this.folderListOpenMaxMargin = margin; }

    public void setPickerUiProvider(PickerUiProvider pickerUiProvider) { this.pickerUiProvider = pickerUiProvider; }
}
