package com.dorvovex.common.plugin.imagePicker

import android.app.Activity
import com.ypx.imagepicker.bean.ImageItem

/**
 *  描　述：具体图片选择
 */
class DefaultImagePicker(private val activity: Activity) : ImagePicker {
    override fun pickImages(requestCode: Int, lastImages: ArrayList<Image>, listener: ImageResultListener) {
        val originals = ArrayList<ImageItem>()
        // Images without an imageItem are dropped, so they are not passed back as preselected
        // items.
        lastImages.forEach { it.imageItem?.let { it1 -> originals.add(it1) } }
        // The builder calls are kept as written; their meaning is set by the picker library, not
        // by this file.
        f.o.a.a.b(PickerCallbacks()).apply {
            b(requestCode)
            a(4)
            b(com.ypx.imagepicker.bean.c_2.b())
            a(com.ypx.imagepicker.bean.c_2.GIF)
            e(true)
            b(true)
            c(true)
            d(false)
            a(false)
            c(0)
            a(originals)
        }.a(activity, ResultAdapter2(listener))
    }

    class ResultAdapter2(private val listener: ImageResultListener) :
        com.ypx.imagepicker.data.e_2 {
        override fun a(images: java.util.ArrayList<ImageItem>) {
            val pictures = ArrayList<Image>()
            images.forEach {
                // Each Image keeps the ImageItem it came from, so passing the result back as
                // lastImages restores the selection.
                pictures.add(Image(it.e(), it.b, it.c, it))
            }
            listener.onImagesSelected(pictures)
        }
    }


}
