/*
 * Opens the ypx multi-image picker from the stored activity and turns its result into Image
 * objects for the caller's listener. Earlier picks are restored from the Image wrappers, and
 * PickerCallbacks supplies the dialogs, tips, thumbnails and styling.
 */
package com.dorvovex.common.plugin.imagePicker

import android.app.Activity
import com.ypx.imagepicker.bean.ImageItem

/**
 *  描　述：具体图片选择
 */
class DefaultImagePicker(private val activity: Activity) : ImagePicker {
    override fun pickImages(requestCode: Int, lastImages: ArrayList<Image>, listener: ImageResultListener) {
        val originals = ArrayList<ImageItem>()
        // Images with a null imageItem are dropped, so they are not restored as earlier picks.
        lastImages.forEach { it.imageItem?.let { it1 -> originals.add(it1) } }
        com.ypx.imagepicker.ImagePicker.withMulti(PickerCallbacks()).apply {
            // The requestCode argument serves as the selection limit.
            setMaxCount(requestCode)
            setColumnCount(4)
            mimeTypes(com.ypx.imagepicker.bean.MimeType.ofImage())
            filterMimeTypes(com.ypx.imagepicker.bean.MimeType.GIF)
            showCamera(true)
            setPreview(true)
            setPreviewVideo(true)
            setSinglePickWithAutoComplete(false)
            setOriginal(false)
            setSelectMode(0)
            setLastImageList(originals)
        }.pick(activity, ResultAdapter2(listener))
    }

    class ResultAdapter2(private val listener: ImageResultListener) :
        com.ypx.imagepicker.data.OnImagePickCompleteListener {
        override fun onImagePickComplete(images: java.util.ArrayList<ImageItem>) {
            val pictures = ArrayList<Image>()
            images.forEach {
                // Keeping the ImageItem lets a later pickImages call hand it back through
                // lastImages.
                pictures.add(Image(it.uri, it.width, it.height, it))
            }
            listener.onImagesSelected(pictures)
        }
    }


}
