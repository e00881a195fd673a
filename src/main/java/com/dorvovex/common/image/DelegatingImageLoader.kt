package com.dorvovex.common.image

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * Forwards every call unchanged to the wrapped loader, so callers depend only on ImageLoader and
 * the backing loader can be swapped in one place.
 */
class DelegatingImageLoader
/**
 * Instantiates a new Delegating image loader.
 *
 * @param loader the loader
 */
(private val loader: ImageLoader) : ImageLoader {

    override fun clearMemoryCache() {
        loader.clearMemoryCache()
    }

    /**
     * Cancel request.
     *
     * @param view the view
     */
    override fun cancel(view: View) {
        loader.cancel(view)
    }

    /**
     * 设置图片到ImageView
     *
     * @param url  the url
     * @param imageView the view
     */
    override fun load(url: Any?, imageView: ImageView) {
        // The parameter is named url here but the interface calls it uri; named arguments must use
        // the name declared in the interface.
        loader.load(url, imageView)
    }

    override fun loadWithPlaceholder(uri: Any?, imageView: ImageView, @DrawableRes placeholderResId: Int) {
        loader.loadWithPlaceholder(uri, imageView, placeholderResId)
    }

    /**
     * 下载图片
     *
     * @param url 文件url
     */
    override fun downloadTo(url: Any, callBack: LoadCallback<File>) {
        // Result delivery, threading and failure reporting all come from the wrapped loader;
        // nothing is added here.
        loader.downloadTo(url, callBack)
    }

    override fun loadBitmap(url: Any, callBack: LoadCallback<Bitmap>, width: Int, height: Int) {
        loader.loadBitmap(url, callBack, width, height)
    }

    override fun loadUncached(url: Any?, imageView: ImageView) {
        loader.loadUncached(url, imageView)
    }

    override fun loadUserAvatar(url: Any?, imageView: ImageView) {
        loader.loadUserAvatar(url, imageView)
    }

    /**
     * Load with last placeholder.
     *
     * @param url  the url
     * @param imageView the view
     */
    override fun loadWithLastPlaceholder(url: Any?, imageView: ImageView) {
        loader.loadWithLastPlaceholder(url, imageView)
    }

    /**
     * Load rounded corners.
     *
     * @param url  the url
     * @param imageView the view
     */
    override fun loadRoundedCorners(url: Any, imageView: ImageView) {
        loader.loadRoundedCorners(url, imageView)
    }

    override fun loadCircle(uri: Any?, imageView: ImageView) {
        loader.loadCircle(uri, imageView)
    }

    /**
     * Load without memory cache.
     *
     * @param url  the url
     * @param imageView the view
     */
    override fun loadWithoutMemoryCache(url: Any, imageView: ImageView) {
        loader.loadWithoutMemoryCache(url, imageView)
    }

    override fun loadBlurred(uri: Any?, imageView: ImageView) {
        loader.loadBlurred(uri, imageView)
    }

    override fun loadWithMusicPlaceholder(uri: Any?, imageView: ImageView) {
        loader.loadWithMusicPlaceholder(uri, imageView)
    }

    override fun loadWithWhitePlaceholder(uri: Any?, imageView: ImageView) {
        loader.loadWithWhitePlaceholder(uri, imageView)
    }
}
