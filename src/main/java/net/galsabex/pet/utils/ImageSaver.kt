/*
 * Adapts ProgressFileDownloader's callbacks: the integer percent reaches onProgress widened to
 * Long, and the saved file's path reaches onSuccess. Nothing runs until start, and every callback
 * arrives on the main thread.
 */
package net.galsabex.pet.utils

import net.galsabex.pet.callback.ResultCallback

/**
 * Saves the image at url as dir/fileName (a ProgressFileDownloader with image-saving callbacks).
 */
class ImageSaver(url: String, dir: String, fileName: String, callback: Callback) {

    interface Callback {
        fun onProgress(progress: Long)
        fun onSuccess(filepath: String)
        fun onFailure()
    }

    private val downloader = ProgressFileDownloader(url, dir, fileName, object : ResultCallback {
        override fun onStringResult(value: String) = callback.onSuccess(value)
        override fun onIntResult(value: Int) = callback.onProgress(value.toLong())
        override fun onError() = callback.onFailure()
    })

    fun start() {
        downloader.start()
    }
}
