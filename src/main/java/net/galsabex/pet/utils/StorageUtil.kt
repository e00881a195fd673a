/*
 * Gives the app its file locations, each created on demand, and makes new file names stamped to
 * the millisecond. copyUriToFile and its two wrappers copy picked content into files, and
 * saveToPublic writes downloads into the shared gallery. copy does the byte copying for
 * saveToPublic and for ProgressFileDownloader, posting percentages through the one shared
 * main-thread Handler.
 */
package net.galsabex.pet.utils

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.Utils
import com.dorvovex.common.media.ImageStorage
import net.galsabex.pet.callback.ResultCallback
import okhttp3.ResponseBody
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where the app keeps its files, copying picked content into them, and publishing downloaded
 * images and videos to the shared gallery (Android Q and later).
 */
object StorageUtil : ImageStorage {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The external cache when shared storage is available, otherwise the internal cache; it is
     * looked up on every use.
     */
    private val cacheDir: File
        get() = Utils.getApp().externalCacheDir ?: Utils.getApp().cacheDir

    /** A new gallery entry the camera writes the photo into. */
    override val uri: Uri?
        get() {
            // Each read of uri inserts a new MediaStore row, so read it once per photo; the insert
            // returns null when it fails.
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "$timestampString.jpg")
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            return Utils.getApp().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }

    /** A new cache file the cropped image is written to. */
    override val path: String
        get() = createCacheFilePath(".jpg")

    /**
     * The Java getter is renamed because the default getTimestampString would clash with the
     * function of that name below. Locale.US keeps the digits ASCII. Names made in the same
     * millisecond are equal.
     */
    @get:JvmName("timestampStringValue")
    val timestampString: String
        get() = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date())

    fun getTimestampString(): String = timestampString

    @get:JvmName("picturesDirPathValue")
    val picturesDirPath: String
        get() = dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).path

    fun getPicturesDirPath(): String = picturesDirPath

    fun getAppDirPath(): String = dir(Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir).path

    fun getDnsDirPath(): String = dir(File(cacheDir, "dns")).path

    /**
     * Creates the album folder but not the file, and each call gives a new name.
     */
    fun getMusicAlbumPath(): String = File(dir(File(cacheDir, "album")), "$timestampString.jpg").path

    fun getMusicCacheFileName(): String = "music_$timestampString.mp3"

    fun createCacheFilePath(suffix: String): String = File(cacheDir, timestampString + suffix).path

    /**
     * A case-sensitive prefix test on the string; anything else is treated as a file path.
     */
    fun isContentUri(uri: String): Boolean = uri.startsWith("content://")

    /** Copies the content behind uri into the file at path; null when it can't be read. */
    fun copyUriToFile(uri: Uri, path: String): File? {
        return try {
            // openInputStream can return null, which skips the copy and makes the result null.
            Utils.getApp().contentResolver.openInputStream(uri)?.use { input ->
                File(path).outputStream().use { input.copyTo(it) }
                File(path)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** A picked image as a file: content URIs are copied to a temp file, paths are used as they are. */
    fun copyContentUriToTempImage(uri: String): File? {
        if (!isContentUri(uri)) {
            // A plain path is returned only when the file exists, and nothing is copied.
            return File(uri).takeIf { it.exists() }
        }
        return copyUriToFile(Uri.parse(uri), createCacheFilePath(".jpg"))
    }

    /** A picked music file copied into the cache; null when it can't be read. */
    fun copyUriToMusicCache(uri: String): File? {
        if (!isContentUri(uri)) {
            return File(uri).takeIf { it.exists() }
        }
        return copyUriToFile(Uri.parse(uri), File(cacheDir, getMusicCacheFileName()).path)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveImageToPublic(body: ResponseBody, callback: ResultCallback) {
        saveToPublic(body, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES,
            "$timestampString.png", "image/png", callback)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveVideoToPublic(body: ResponseBody, callback: ResultCallback) {
        saveToPublic(body, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES,
            "$timestampString.mp4", "video/mp4", callback)
    }

    /**
     * RELATIVE_PATH needs Q. The body is read on the calling thread, so this must run off the main
     * thread, while the callbacks are posted to the main thread.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveToPublic(body: ResponseBody, collection: Uri, dir: String, name: String, mime: String,
                             callback: ResultCallback) {
        val resolver = Utils.getApp().contentResolver
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime)
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        val target = resolver.insert(collection, values)
        try {
            // The !! turn a failed insert or a null stream into an exception, so they reach the
            // same catch and callback as a failed copy.
            resolver.openOutputStream(target!!)!!.use { copy(body.byteStream(), it, body.contentLength(), callback) }
            mainHandler.post { callback.onStringResult(target.toString()) }
        } catch (e: Exception) {
            // Removes the new row, so a failed save leaves no empty gallery entry.
            target?.let { resolver.delete(it, null, null) }
            mainHandler.post { callback.onError() }
        }
    }

    /** Copies input to output, reporting the percentage done when the total is known. */
    internal fun copy(input: InputStream, output: OutputStream, total: Long, callback: ResultCallback) {
        // copy closes input but leaves output to the caller, which closes it with use.
        input.use {
            val buffer = ByteArray(8192)
            var done = 0L
            var lastPercent = -1
            while (true) {
                val read = it.read(buffer)
                if (read < 0) break
                output.write(buffer, 0, read)
                done += read
                // An unknown length arrives as -1, so no progress is sent. done*100 is Long
                // arithmetic, which avoids Int overflow on large files.
                if (total > 0) {
                    val percent = (done * 100 / total).toInt()
                    // Only changed whole percentages are posted, at most 101. With total 20000 and
                    // full 8192-byte reads, the posts are 40, 81 and then 100.
                    if (percent != lastPercent) {
                        lastPercent = percent
                        mainHandler.post { callback.onIntResult(percent) }
                    }
                }
            }
        }
    }

    private fun dir(file: File): File {
        file.mkdirs()
        return file
    }
}
