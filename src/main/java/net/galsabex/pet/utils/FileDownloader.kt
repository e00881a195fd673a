/*
 * Splits path into a directory and a file name, e.g. /data/x/a.apk into /data/x and a.apk, and
 * runs a ProgressFileDownloader with them. Progress is dropped and the saved path is not passed
 * on, so the listener hears only success or error, on the main thread.
 */
package net.galsabex.pet.utils

import net.galsabex.pet.callback.ResultCallback
import java.io.File

/**
 * Downloads url to the file at path (a ProgressFileDownloader that only reports the end).
 */
class FileDownloader(url: String, path: String, listener: DownloadListener) {

    interface DownloadListener {
        fun onSuccess()
        fun onError()
    }

    private val downloader = ProgressFileDownloader(url, File(path).parent ?: "", File(path).name, object : ResultCallback {
        override fun onStringResult(value: String) = listener.onSuccess()
        override fun onIntResult(value: Int) {}
        override fun onError() = listener.onError()
    })

    fun start() {
        downloader.start()
    }
}
