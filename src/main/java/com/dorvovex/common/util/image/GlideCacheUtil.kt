/*
 * Measures an image cache by walking its files recursively and formats byte counts for display;
 * one lazily made instance serves all callers.
 */
package com.dorvovex.common.util.image

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal

/**
 * Sizes of the image caches, for the settings screen.
 */
class GlideCacheUtil private constructor() {

    companion object {
        private val holder by lazy { GlideCacheUtil() }

        @JvmStatic
        fun getInstance(): GlideCacheUtil = holder
    }

    /** Bytes in Glide's disk cache. */
    fun getCacheSize(context: Context): Long =
        Glide.getPhotoCacheDir(context)?.let { getFolderSize(it) } ?: 0L

    /** Bytes in a folder and its subfolders (0 for a missing folder). */
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        // A folder that cannot be listed counts as 0; otherwise files are summed through every
        // subfolder.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
    }

    /** A byte count as B, KB, MB, GB or TB with two decimals. */
    fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size
        var unit = 0
        // Divides by 1024 until below 1024 or at TB: 1536 becomes 1.50KB, and anything under 1024,
        // negatives included, stays in B.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }
}
