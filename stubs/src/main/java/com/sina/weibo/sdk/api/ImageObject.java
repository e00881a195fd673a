// Stand-in for the Weibo SDK 4.x (not served here): the image part of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) { this.bitmap = bitmap; }
}
