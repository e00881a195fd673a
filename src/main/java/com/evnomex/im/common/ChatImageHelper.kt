/*
 * Lets a chat user take a photo or pick images through the ypx image picker, turning each picked
 * ImageItem into an Image of uri, width, height and the mime subtype, then passing the list to an
 * ImagesCallback. takePhoto and copyUriToTempFile both use the one fixed path mChatSendImage, so
 * each call reuses the same file. copyUriToTempFile decodes the URI, rotates it by its EXIF
 * orientation and writes it there as PNG. The cache directory comes from external cache when
 * usable, else internal cache.
 */
package com.evnomex.im.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import app.im.ImManager
import com.dorvovex.common.plugin.imagePicker.PickerCallbacks
import com.evnomex.im.model.Image
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException

/**
 * Converts only the first picked item; an empty pick still calls the listener, with an empty list.
 */
private class SinglePickCallback(private val listener: ChatImageHelper.ImagesCallback):
    OnImagePickCompleteListener {

    override fun onImagePickComplete(imageItemArrayList: ArrayList<ImageItem>) {
        val images: ArrayList<Image> = ArrayList()
        if (imageItemArrayList.isNotEmpty()) {
            val mimeType =  imageItemArrayList[0].mimeType
            val split = mimeType.split("/")
            // Example: "image/jpeg" splits into two parts and gives "jpeg"; a mime type with no
            // slash or several slashes gives "".
            val format = if (split.size == 2) split[1] else ""
            images.add(
                Image(
                    imageItemArrayList[0].uri,
                    imageItemArrayList[0].width,
                    imageItemArrayList[0].height,
                    format
                )
            )
        }
        listener.onImagesSelected(images)
    }
}

/**
 * Converts every picked item in order, using the same format rule as the single-pick callback.
 */
private class MultiPickCallback(private val listener: ChatImageHelper.ImagesCallback) :
    OnImagePickCompleteListener {

    override fun onImagePickComplete(imageItemArrayList: ArrayList<ImageItem>) {
        val images: ArrayList<Image> = ArrayList()
        imageItemArrayList.forEach { item->
            val mimeType = item.mimeType
            val split = mimeType.split("/")
            val format = if (split.size == 2) split[1] else ""
            images.add(
                Image(
                    item.uri,
                    item.width,
                    item.height,
                    format
                )
            )
        }
        listener.onImagesSelected(images)
    }
}

object ChatImageHelper {

    interface ImagesCallback {
        fun onImagesSelected(selectedImages: List<Image>)
    }

    /**
     * Lazy, so the cache directory is resolved on first use; the name ends in .png to match the
     * PNG that compressUriToFile writes.
     */
    private val mChatSendImage: String by lazy { "${getCachePath()}${File.separatorChar}IM_chat_img_copy_tmp.png" }


    fun dpToPx(dp: Float): Int {
        val scale = ImManager.AppSession.context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * scale + 0.5f).toInt()
    }

    fun pickSingleImage(activity: Activity, listener: ImagesCallback) {
        com.ypx.imagepicker.ImagePicker.takePhoto(activity, mChatSendImage, SinglePickCallback(listener))
    }

    fun pickMultipleImages(activity: Activity, listener: ImagesCallback) {
        // Limits the grid to images, passes GIF to filterMimeTypes and hides the camera tile;
        // results arrive through MultiPickCallback.
        val imagesConfig = com.ypx.imagepicker.ImagePicker.withMulti(PickerCallbacks())
        imagesConfig.setMaxCount(1)
        imagesConfig.setColumnCount(4)
        imagesConfig.mimeTypes(com.ypx.imagepicker.bean.MimeType.ofImage())
        imagesConfig.filterMimeTypes(*arrayOf(com.ypx.imagepicker.bean.MimeType.GIF))
        imagesConfig.showCamera(false)
        imagesConfig.setPreview(true)
        imagesConfig.setPreviewVideo(true)
        imagesConfig.setSinglePickWithAutoComplete(false)
        imagesConfig.setOriginal(false)
        imagesConfig.setSelectMode(0)
        imagesConfig.pick(activity, MultiPickCallback(listener))
    }

    /**
     * Returns null on decode or close failure; the file is overwritten on each call.
     */
    fun copyUriToTempFile(uri: Uri): File? = compressUriToFile(uri, mChatSendImage)

    fun getCachePath(): String {
        return getCachePathFile().path
    }

    private fun getCachePathFile(): File {
        var cacheDir: File
        // External cache is tried when storage is mounted or not removable, but externalCacheDir
        // may still be null, so internal cacheDir is the fallback.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            val externalCacheDir = ImManager.AppSession.context.externalCacheDir
            if (externalCacheDir != null) {
                cacheDir = externalCacheDir
            } else {
                cacheDir = ImManager.AppSession.context.cacheDir
            }
        } else {
            cacheDir = ImManager.AppSession.context.cacheDir
        }
        return cacheDir
    }

    private fun compressUriToFile(uri: Uri, path: String): File? {
        val f = File(path)
        var fileOutputStream: FileOutputStream? = null
        try {
            val parcelFileDescriptor = ImManager.AppSession.context.contentResolver.openFileDescriptor(uri, "r")
                    ?: return f
            val inputSteam = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.fileDescriptor)
                    ?: return null
            val matrix = Matrix()
            // EXIF value 6 rotates 90 degrees and 8 rotates 270; any other value keeps the
            // identity matrix, so the bitmap is copied unrotated.
            val orientation = parcelFileDescriptor.fileDescriptor.getExifOrientation()
            // 按 EXIF 方向旋转图片
            when (orientation) {
                6 -> matrix.setRotate(90f)
                8 -> matrix.setRotate(270f)
            }
            val newbm = Bitmap.createBitmap(
                inputSteam,
                0,
                0,
                inputSteam.width,
                inputSteam.height,
                matrix,
                true
            )
            fileOutputStream = FileOutputStream(f)
            // PNG is lossless, so the quality value 90 has no effect.
            newbm.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
            fileOutputStream.flush()
        } catch (e: IOException) {
            // An IOException here is only logged; the file is still returned unless closing also
            // fails.
            e.printStackTrace()
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // Returning from finally replaces the normal return, so a failed close yields
                // null.
                return null
            }
        }
        return f
    }

    private fun FileDescriptor.getExifOrientation(): Int {
        // Starts at 1, the normal orientation, which is kept when EXIF cannot be read; a missing
        // tag also gives ORIENTATION_NORMAL.
        var orientation = 1
        try {
            orientation = ExifInterface(this).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return orientation
    }
}
