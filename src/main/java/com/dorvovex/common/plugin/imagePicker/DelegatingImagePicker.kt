/*
 * Wraps another ImagePicker and forwards each pickImages call to it with the arguments unchanged.
 */
package com.dorvovex.common.plugin.imagePicker

class DelegatingImagePicker (private val picker: ImagePicker) : ImagePicker {
    override fun pickImages(requestCode: Int, lastImages: ArrayList<Image>, listener: ImageResultListener) {
        picker.pickImages(requestCode,lastImages,listener)
    }

}
