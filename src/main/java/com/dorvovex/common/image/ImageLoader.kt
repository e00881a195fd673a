/*
 * Declares the operations callers use to put images into views, fetch images as files or bitmaps,
 * cancel a view's request and clear the memory cache. Implementations supply the abstract methods.
 * loadImage, display, displayWithPlaceholder and loadAvatar are default aliases that forward to
 * load, loadWithPlaceholder and loadCircle, so overriding those core methods changes the aliases
 * too.
 */
package com.dorvovex.common.image

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * 图片 加载器
 * 通过图片加载器的外观模式对 外 暴露接口
 */
interface ImageLoader {

    fun load(uri: Any?, imageView: ImageView)

    /** The names callers use for [load]. */
    fun loadImage(uri: Any?, imageView: ImageView) = load(uri, imageView)

    fun display(uri: Any?, imageView: ImageView) = load(uri, imageView)

    fun cancel(view: View)

    fun clearMemoryCache()

    fun loadWithPlaceholder(uri: Any?, imageView: ImageView, @DrawableRes placeholderResId: Int)

    fun displayWithPlaceholder(uri: Any?, imageView: ImageView, @DrawableRes placeholderResId: Int) =
        loadWithPlaceholder(uri, imageView, placeholderResId)

    /**
     * The method returns nothing, so the callback is the only way the caller gets the file or an
     * error message.
     */
    fun downloadTo(uri: Any, callBack: LoadCallback<File>)

    fun loadBitmap(uri: Any, callBack: LoadCallback<Bitmap>, width: Int, height: Int)

    fun loadUncached(uri: Any?, imageView: ImageView)

    fun loadUserAvatar(uri: Any?, imageView: ImageView)

    fun loadWithLastPlaceholder(uri: Any?, imageView: ImageView)

    fun loadRoundedCorners(uri: Any, imageView: ImageView)

    fun loadCircle(uri: Any?, imageView: ImageView)

    /** Avatars are shown round. */
    fun loadAvatar(uri: Any?, imageView: ImageView) = loadCircle(uri, imageView)

    fun loadWithoutMemoryCache(uri: Any, imageView: ImageView)

    fun loadBlurred(uri: Any?, imageView: ImageView)

    fun loadWithMusicPlaceholder(uri: Any?, imageView: ImageView)

    fun loadWithWhitePlaceholder(uri: Any?, imageView: ImageView)
}
