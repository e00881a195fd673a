/*
 * Wraps a dynamic as a multi-type list entry. It picks a layout type from pub_type and the image
 * count, scales the media size to fit maxWidth, and builds the styled text once at construction.
 */
package net.galsabex.pet.bean

import android.text.SpannableStringBuilder

import com.chad.library.adapter.base.entity.MultiItemEntity

import net.galsabex.pet.R
import net.galsabex.pet.utils.DynamicUtils

/**
 * 用于多类型动态专用
 */
class MultipleItem(dynamic: Dynamics, private val maxWidth: Int) : MultiItemEntity {
    var dynamic: Dynamics = dynamic
    /**
     * 图片专用。判断是显示几张图片
     */
    val gridNumber: Int
    private var itemType: Int = 4
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    val content: SpannableStringBuilder

    init {
        val size = dynamic.images_list.size
        // Two or four images use 2 columns. Any other count, including 0 or 1, uses 3.
        gridNumber = if (size == 2 || size == 4) {
            2
        } else {
            3
        }
        // Any pub_type other than 1 or 2 leaves itemType at 4 (text), with width and height at 0.
        when (dynamic.pub_type) {
            1 -> {
                itemType = 1
                width = dynamic.video_info.video_width
                height = dynamic.video_info.video_height
                initWidthHeight()
            }
            2 -> {
                // With no images, itemType stays 4 and no size is computed.
                if (dynamic.images_list.size > 1) {
                    itemType = 3
                } else if (dynamic.images_list.size == 1) {
                    itemType = 2
                    val image = dynamic.images_list[0] as DynamicsImage
                    width = image.width
                    height = image.height
                    initWidthHeight()
                }
            }
        }
        content = DynamicUtils.buildContent(dynamic, R.color.base_g_3)
    }

    private fun initWidthHeight() {
        if (width == 0 || height == 0) {
            height = maxWidth
            width = maxWidth
        } else {
            // Example: 800x400 gives s = 2, so width becomes maxWidth and height maxWidth / 2. A
            // square (s exactly 1) takes the else branch and stays square.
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


    override fun getItemType(): Int {
        return itemType
    }

    /**
     * These values match the itemType numbers assigned in init.
     */
    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_IMG_SINGLE = 2
        const val TYPE_IMG_MULTIPLE = 3
        const val TYPE_TEXT = 4
    }
}
