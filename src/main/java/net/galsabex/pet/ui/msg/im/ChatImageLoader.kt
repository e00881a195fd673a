/*
 * Implements the chat library's ImageLoader by delegating to ImageLoaderFactory, creating a loader
 * from the target view's context on each call; avatars go through loadCircle and thumbnails
 * through loadUncached.
 */
package net.galsabex.pet.ui.msg.im

import android.widget.ImageView
import com.dorvovex.common.image.ImageLoaderFactory
import com.evnomex.im.common.ImageLoader

class ChatImageLoader : ImageLoader {
    override fun loadImage(url: String?, imageView: ImageView) {
        ImageLoaderFactory.create(imageView.context).load(url, imageView)
    }

    override fun loadAvatar(url: String?, imageView: ImageView) {
        ImageLoaderFactory.create(imageView.context).loadCircle(url, imageView)
    }

    override fun loadThumbnail(url: String?, imageView: ImageView) {
        ImageLoaderFactory.create(imageView.context).loadUncached(url, imageView)
    }
}
