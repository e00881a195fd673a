// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): the settings of a pick.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public class BaseSelectConfig implements Serializable {
    private int maxCount = 9;
    private int columnCount = 4;
    private boolean showCamera;
    private Set<MimeType> mimeTypes = MimeType.ofImage();

    public int getMaxCount() { return maxCount; }

    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }

    public int getColumnCount() { return columnCount; }

    public void setColumnCount(int columnCount) { this.columnCount = columnCount; }

    public boolean isShowCamera() { return showCamera; }

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    public Set<MimeType> getMimeTypes() { return mimeTypes; }

    public void setMimeTypes(Set<MimeType> mimeTypes) { this.mimeTypes = mimeTypes == null ? EnumSet.noneOf(MimeType.class) : EnumSet.copyOf(mimeTypes); }
}
