/*
 * Groups UI side effects in one object: like animations, vibration and app settings through
 * PetUtils, duration text through CommonUtils, and a MediaStore query for local videos. The only
 * shared state is the last frame animation started, which stopAnimation stops.
 */
package net.galsabex.pet.utils

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.provider.MediaStore
import android.widget.ImageView
import androidx.annotation.DrawableRes

import com.airbnb.lottie.LottieAnimationView

import net.galsabex.pet.bean.VideoEntity

/**
 * Like animations, the score vibration, the device's local videos and the app-settings shortcut.
 */
object LoadingManager {

    @JvmStatic
    fun getInstance() = this

    /**
     * Holds the last AnimationDrawable started. A Lottie start leaves it unchanged, and a drawable
     * of another kind sets it to null, so stopAnimation reaches only this one.
     */
    private var animation: AnimationDrawable? = null

    /** Plays the like animation the view already holds (a Lottie view, or a frame animation). */
    fun startAnimation(imageView: ImageView) {
        if (imageView is LottieAnimationView) {
            PetUtils.getInstance().restartLottie(imageView)
            return
        }
        animation = imageView.drawable as? AnimationDrawable
        // AnimationDrawable.start has no effect while the animation runs, so stopping it first
        // makes a repeated like replay from the first frame.
        animation?.stop()
        animation?.start()
    }

    /** Shows the frame animation resId in the view and plays it. */
    fun startAnimation(imageView: ImageView, @DrawableRes resId: Int) {
        imageView.setImageResource(resId)
        startAnimation(imageView)
    }

    fun stopAnimation() {
        animation?.stop()
    }

    /** The short vibration that comes with a score notice. */
    fun dismiss() {
        PetUtils.getInstance().vibrate2()
    }

    fun goToAppSettings(context: Context) {
        PetUtils.getInstance().openAppSettings(context)
    }

    /** Reads the picked video's size and length for the release screens. */
    fun onVideoSelected(videoPath: String?) {
        PetUtils.getInstance().extractVideoMetadata(videoPath)
    }

    fun formatDuration(duration: Long): String = CommonUtils.formatDuration(duration.toInt())

    /**
     * The videos on the device, newest first: file path and length in milliseconds.
     */
    fun getLocalVideos(context: Context): List<VideoEntity> {
        val list = ArrayList<VideoEntity>()
        val projection = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION)
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )
        // A null cursor, returned when the provider can't be queried, gives an empty list; use
        // closes the cursor even if reading throws.
        cursor?.use {
            while (it.moveToNext()) {
                // Rows without a file path are skipped.
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)) ?: continue
                list.add(VideoEntity(path, it.getLong(it.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))))
            }
        }
        return list
    }
}
