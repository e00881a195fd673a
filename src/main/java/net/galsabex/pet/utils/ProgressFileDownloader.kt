/*
 * start builds the request, enqueues it on a shared OkHttp client, and streams the body into
 * dir/fileName through StorageUtil.copy, which posts progress. Every outcome is posted to the main
 * looper, so the callback runs later on the main thread even when the URL is rejected at once.
 */
package net.galsabex.pet.utils

import android.os.Handler
import android.os.Looper
import net.galsabex.pet.callback.ResultCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads url into dir/fileName. The callback, on the main thread, gets the percentage done
 * (onIntResult), then the file path (onStringResult) or onError.
 */
class ProgressFileDownloader(
    private val url: String,
    private val dir: String,
    private val fileName: String,
    private val callback: ResultCallback
) {

    fun start() {
        val mainHandler = Handler(Looper.getMainLooper())
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            mainHandler.post { callback.onError() }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError() }
            }

            override fun onResponse(call: Call, response: Response) {
                val file = File(dir, fileName)
                try {
                    response.use {
                        val body = it.body()
                        // A non-2xx status or a missing body becomes an IOException, so it shares
                        // the cleanup path below.
                        if (!it.isSuccessful || body == null) throw IOException("HTTP " + it.code())
                        File(dir).mkdirs()
                        file.outputStream().use { out -> StorageUtil.copy(body.byteStream(), out, body.contentLength(), callback) }
                    }
                    // Posted after the output is closed and after every progress message from
                    // copy, which go to the same main looper, so success comes last.
                    mainHandler.post { callback.onStringResult(file.path) }
                } catch (e: IOException) {
                    // Removes a partly written file, so a failed download leaves nothing at the
                    // path.
                    file.delete()
                    mainHandler.post { callback.onError() }
                }
            }
        })
    }

    companion object {
        private val client by lazy { OkHttpClient() }
    }
}
