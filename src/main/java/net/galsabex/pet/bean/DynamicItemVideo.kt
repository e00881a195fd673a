/*
 * Video row that takes the post's video address, cover and size. The init block then rescales the
 * size so the longer side equals the screen width.
 */
package net.galsabex.pet.bean

import net.galsabex.pet.utils.CommonUtils

class DynamicItemVideo(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    var pet_info = dynamic.pet_info
    var width = dynamic.video_info.video_width
        private set
    var height = dynamic.video_info.video_height
        private set
    val video_head_image = dynamic.video_info.video_head_image
    val video_address = dynamic.video_info.video_address


    override fun getItemType(): Int {
        return TYPE_VIDEO
    }

    init {
        initWidthHeight()
    }

    /**
     * With a screen width of 1080, a 720x1280 video has scale 0.5625 and becomes 607x1080, and
     * 1920x1080 becomes 1080x607. A zero dimension gives a 1080 square.
     */
    private fun initWidthHeight() {
        if (width == 0 || height == 0) {
            width = CommonUtils.screenWidth
            height = width
        } else {
            val scale = width.toFloat() / height.toFloat()
            //若高度更长，根据高来定比例
            if (scale < 1) {
                height = CommonUtils.screenWidth
                width = (height * scale).toInt()
            } else {
                width = CommonUtils.screenWidth
                height = (width / scale).toInt()
            }
        }
    }
}
