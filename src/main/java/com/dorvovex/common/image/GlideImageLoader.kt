/*
 * Wraps Glide behind ImageLoader: one RequestManager, bound to the host given to the constructor,
 * serves every call, and each load method pairs it with a fixed RequestOptions preset that sets
 * placeholder, transform, priority and caching. Loads into an ImageView let Glide manage that
 * view, while loadBitmap and downloadTo deliver their results through LoadCallback via the inner
 * targets. placeholderOptions is the one mutable preset, so loadWithPlaceholder changes what
 * loadWithLastPlaceholder uses afterwards.
 */
package com.dorvovex.common.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.RequestOptions
import com.dorvovex.common.BaseApplication
import com.dorvovex.common.R
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File

class GlideImageLoader : ImageLoader {
    // im单独针对140dp处理
    private val imChatImageSize by lazy { ConvertUtils.dp2px(140f) }
    private var placeholderOptions = RequestOptions()
        .centerCrop()
        .priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    /**
     * Null when the constructor gets none of the listed types, and every method below then throws
     * at its !! access.
     */
    private val requestManager: RequestManager?

    constructor(any: Any) {
        // Branches are tried top to bottom, so an Activity never reaches the Context case; a
        // host-bound RequestManager pauses and clears its requests with that host's lifecycle.
        requestManager = when (any) {
            is Activity -> Glide.with(any)
            is FragmentActivity -> Glide.with(any)
            is View -> Glide.with(any)
            is Fragment -> Glide.with(any)
            is Context -> Glide.with(any)
            else -> null
        }
    }

    /**
     * Avatars skip the disk cache, so a new load refetches from the source while the memory cache
     * still applies; the default head drawable shows while loading and on error.
     */
    private val avatarOptions = RequestOptions()
        .transform(CircleCrop())
        .placeholder(R.drawable.common_head_default)
        .error(R.drawable.common_head_default)
        .priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.NONE)

    private val petAvatarOptions = RequestOptions()
        .transform(CircleCrop())
        .placeholder(R.drawable.common_head_default_pet)
        .error(R.drawable.common_head_default_pet)
        .priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.NONE)

    private val coverOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.common_cover_placeholder)
        .error(R.drawable.common_cover_placeholder)
        .priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    private val whiteCoverOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.common_cover_placeholder_white)
        .error(R.drawable.common_cover_placeholder_white)
        .priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    /**
     * BlurTransformation(25, 3) blurs with radius 25 after downsampling the source by a factor of
     * 3.
     */
    private val blurOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.common_cover_placeholder)
        .error(R.drawable.common_cover_placeholder)
        .priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .transform(BlurTransformation(25, 3))

    private val musicOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.common_ic_music_default)
        .error(R.drawable.common_ic_music_default)
        .priority(Priority.NORMAL)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    /**
     * No memory cache, no disk cache and no animation, so each loadUncached call decodes from the
     * source again.
     */
    private val thumbnailOptions = RequestOptions()
        .dontAnimate()
        .priority(Priority.LOW)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)


    /**
     * Skips memory but keeps the transformed resource on disk, so repeat loads read from disk
     * instead of the source.
     */
    private val resourceOptions = RequestOptions()
        .priority(Priority.LOW)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)


    /**
     * Decodes to a square of imChatImageSize pixels with 20 px corner radius; for example 140dp at
     * density 3.0 gives 420 px.
     */
    private val roundedOptions = RequestOptions()
        .priority(Priority.LOW)
        .transform(RoundedCorners(20))
        .override(imChatImageSize, imChatImageSize)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    /**
     * Used by loadBitmap: high priority and no caching at any level, so each call decodes anew at
     * the requested size.
     */
    private val originalOptions = RequestOptions()
        .dontAnimate()
        .priority(Priority.HIGH)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)

    /**
     * placeholderOptions is reassigned, so the placeholder set here stays in place for later
     * loadWithLastPlaceholder calls on this loader.
     */
    override fun loadWithPlaceholder(path: Any?, imageView: ImageView, placeholder: Int) {
        placeholderOptions = placeholderOptions.placeholder(placeholder).error(placeholder)
        requestManager!!.load(path).apply(placeholderOptions).into(imageView)
    }

    override fun loadUncached(path: Any?, imageView: ImageView) {
        requestManager!!.load(path).apply(thumbnailOptions).into(imageView)
    }

    override fun loadUserAvatar(path: Any?, imageView: ImageView) {
        // asBitmap decodes a still Bitmap, so an animated source shows only its first frame.
        requestManager!!.asBitmap().also { it.load(path) }.apply(avatarOptions).into(imageView)
    }

    override fun loadWithLastPlaceholder(path: Any?, imageView: ImageView) {
        requestManager!!.load(path).apply(placeholderOptions).into(imageView)
    }

    override fun loadRoundedCorners(path: Any, imageView: ImageView) {
        requestManager!!.load(path).apply(roundedOptions).into(imageView)
    }


    override fun loadCircle(path: Any?, imageView: ImageView) {
        requestManager!!.asBitmap().also { it.load(path) }.apply(petAvatarOptions).into(imageView)
    }

    override fun loadWithoutMemoryCache(path: Any, imageView: ImageView) {
        requestManager!!.load(path).apply(resourceOptions).into(imageView)
    }

    override fun loadBlurred(path: Any?, imageView: ImageView) {
        requestManager!!.load(path).apply(blurOptions).into(imageView)
    }

    override fun loadWithMusicPlaceholder(path: Any?, imageView: ImageView) {
        requestManager!!.load(path).apply(musicOptions).into(imageView)
    }

    override fun loadWithWhitePlaceholder(path: Any?, imageView: ImageView) {
        requestManager!!.load(path).apply(whiteCoverOptions).into(imageView)
    }

    override fun load(path: Any?, imageView: ImageView) {
        requestManager!!.load(path).apply(coverOptions).into(imageView)
    }

    override fun loadBitmap(path: Any, callBack: LoadCallback<Bitmap>, width: Int, height: Int) {
        // Glide decodes to the width and height passed to BitmapTarget, and the Bitmap reaches the
        // callback unbound to any view.
        requestManager!!.asBitmap().also { it.load(path) }.apply(originalOptions).into(BitmapTarget(callBack, width, height))
    }

    override fun downloadTo(path: Any, callBack: LoadCallback<File>) {
        // downloadOnly stores the source bytes in Glide's disk cache and hands back that File
        // without decoding.
        requestManager!!.downloadOnly().also { it.load(path) }.into(FileTarget(callBack))
    }


    override fun cancel(view: View) {
        requestManager!!.clear(view)
    }


    override fun clearMemoryCache() {
        // Uses the application-wide Glide instance, so it empties the memory cache shared by all
        // loaders; Glide requires this call on the main thread.
        Glide.get(BaseApplication.instance).clearMemory()
    }

    /**
     * On failure the Drawable is ignored and the callback gets the localized load-failure string.
     */
    inner class BitmapTarget(private val callback: LoadCallback<Bitmap>, w: Int, h: Int) : SimpleTarget<Bitmap>(w, h) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback.onFailure(BaseApplication.instance.getString(R.string.common_tip_load_image_fail))
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.onSuccess(resource)
        }
    }

    inner class FileTarget(private val callback: LoadCallback<File>) : SimpleTarget<File>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback.onFailure(BaseApplication.instance.getString(R.string.common_tip_load_image_fail))
        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            callback.onSuccess(resource)
        }
    }
}
