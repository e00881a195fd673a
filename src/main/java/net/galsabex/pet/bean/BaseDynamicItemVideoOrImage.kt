/*
 * Fits a dynamic's video size inside a square whose side is DynamicUtils.getMaxWidth(), keeping
 * the aspect ratio, and holds an item type that subclasses set in their own init blocks.
 */
package net.galsabex.pet.bean

import net.galsabex.pet.utils.DynamicUtils

open class BaseDynamicItemVideoOrImage(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    @JvmField
    protected var itemType: Int = 0

    init {
        width = dynamic.video_info.video_width
        height = dynamic.video_info.video_height
        initWidthHeight()
    }

    override fun getItemType(): Int {
        return itemType
    }


    private fun initWidthHeight() {
        val maxWidth = DynamicUtils.getMaxWidth()
        if (width == 0 || height == 0) {
            height = maxWidth
            width = maxWidth
        } else {
            // Example: 1080x1920 gives s = 0.5625 < 1, so height becomes maxWidth and width
            // becomes maxWidth * 0.5625. A zero side instead falls back to a maxWidth square.
            val s = width.toFloat() / height.toFloat()
            val i = 1
            if (s < i) {
                height = maxWidth
                width = (height * s).toInt()
            } else {
                width = maxWidth
                height = (width / s).toInt()
            }
        }
    }
}
