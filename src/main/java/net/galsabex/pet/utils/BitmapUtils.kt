/*
 * Writes a Bitmap to a file as PNG. saveBitmap creates any missing parent directories and then
 * writes the bytes that toPngBytes gets by compressing the bitmap into an in-memory stream.
 */
package net.galsabex.pet.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils{
    /**
     * @param bmp
     * bmp
     * @param strPath
     * filepath
     */
    fun saveBitmap(bmp: Bitmap, strPath: String) {
        // An empty path skips the write. An IOException is only printed and never rethrown, so
        // callers are not told when a write fails.
        if (strPath.isNotEmpty()) {
            try {
                val fileName = File(strPath)
                val filePath = fileName.parentFile
                if (filePath != null) {
                    if (!filePath.exists()) {
                        // The result of mkdirs is not checked. If the directory is still missing,
                        // the FileOutputStream constructor throws, and the catch below handles it.
                        filePath.mkdirs()
                    }
                }
                val fos = FileOutputStream(fileName)
                val bytes = toPngBytes(bmp)
                fos.write(bytes)
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Bitmap转PNG
     */
    private fun toPngBytes(bitmap: Bitmap): ByteArray {
        var bytes: ByteArray? = null
        val baos = ByteArrayOutputStream()
        try {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            bytes = baos.toByteArray()
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An empty array stands in for a failed compression, so the caller writes a zero-length
        // file instead of getting null.
        if (bytes == null) {
            bytes = byteArrayOf()
        }
        return bytes
    }

}
