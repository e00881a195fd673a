package com.evnomex.im.common

import android.widget.ImageView

// 接口说明了要实现一个图片加载器，需要提供三个方法：loadImage、loadAvatar 和 loadThumbnail。这三个方法都接受一个 URL 字符串和一个 ImageView 对象作为参数。
interface ImageLoader {
    /**
     * The URL may be null, so implementations must handle a missing URL for every method.
     */
    fun loadImage(url: String?, imageView: ImageView)
    fun loadAvatar(url: String?, imageView: ImageView) // 加载头像的方法
    fun loadThumbnail(url: String?, imageView: ImageView) // 加载压缩图的方法
}
