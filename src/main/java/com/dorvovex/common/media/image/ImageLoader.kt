/*
 * Hands out one shared loader whose only job is to empty Glide's disk cache on a background
 * thread.
 */
package com.dorvovex.common.media.image

import android.content.Context

import com.bumptech.glide.Glide

/**
 * The image cache of the app's Glide loader.
 */
class ImageLoader private constructor() {

    /**
     * Glide clears its disk cache only off the main thread, so this runs on its own thread.
     */
    fun clearDiskCache(context: Context) {
        // Only the application context goes into the thread, so it keeps no activity alive.
        val appContext = context.applicationContext
        Thread { Glide.get(appContext).clearDiskCache() }.start()
    }

    companion object {
        private val loader = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = loader
    }
}
