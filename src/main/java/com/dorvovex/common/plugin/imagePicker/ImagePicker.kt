/*
 * Contract for starting an image pick whose result reaches the given listener.
 */
package com.dorvovex.common.plugin.imagePicker

interface ImagePicker {
    fun pickImages(requestCode: Int, lastImages: ArrayList<Image>, listener: ImageResultListener)
}
