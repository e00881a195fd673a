/*
 * Carries one picked image as a Parcelable: its Uri, its pixel size and the picker's ImageItem,
 * all optional.
 */
package com.dorvovex.common.plugin.imagePicker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ypx.imagepicker.bean.ImageItem

class Image(val uri: Uri?=null, private val width: Int=0, private val height: Int=0, val imageItem: ImageItem?=null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeParcelable(imageItem, flags)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            // Kotlin evaluates arguments left to right, so the reads follow the write order: uri,
            // width, height, imageItem.
            return Image(parcel.readParcelable(Image::class.java.classLoader),parcel.readInt(),parcel.readInt(),parcel.readParcelable(Image::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }


}
