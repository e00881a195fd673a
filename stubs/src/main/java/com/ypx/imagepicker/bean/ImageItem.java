// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): one picked image: its MediaStore id or uri, size and mime type.
package com.ypx.imagepicker.bean;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;

public class ImageItem implements Serializable, Parcelable {
    public long id;
    public int width;
    public int height;
    public long time;
    public String mimeType;
    private String path;
    private String uriPath;

    public ImageItem() {
    }

    public Uri getUri() {
        if (uriPath != null && !uriPath.isEmpty()) return Uri.parse(uriPath);
        if (id > 0) return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        return path == null ? null : Uri.fromFile(new File(path));
    }

    public void setUriPath(String uriPath) { this.uriPath = uriPath; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) return false;
        Uri a = getUri();
        Uri b = ((ImageItem) o).getUri();
        return a != null && a.equals(b);
    }

    @Override
    public int hashCode() {
        Uri uri = getUri();
        return uri == null ? 0 : uri.hashCode();
    }

    protected ImageItem(Parcel in) {
        id = in.readLong();
        width = in.readInt();
        height = in.readInt();
        time = in.readLong();
        mimeType = in.readString();
        path = in.readString();
        uriPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(time);
        dest.writeString(mimeType);
        dest.writeString(path);
        dest.writeString(uriPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
