/*
 * Builds a DefaultImagePicker for the activity, wrapped in a DelegatingImagePicker that forwards
 * every call to it.
 */
package com.dorvovex.common.plugin.imagePicker

import android.app.Activity

/**
 *  描　述：图片选择工厂类
 */
object ImagePickerFactory {
    fun createPicker(activity: Activity): DelegatingImagePicker {
        val pick= DefaultImagePicker(activity)
        return DelegatingImagePicker(pick)

    }
}
