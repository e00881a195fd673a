/*
 * Receives the images the user picked, as a list of Image.
 */
package com.dorvovex.common.plugin.imagePicker

interface ImageResultListener {
    fun onImagesSelected(images:ArrayList<Image>)
}
