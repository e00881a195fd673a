/*
 * Single-image item with item type 2. Its size still comes from the base's video_info, and
 * images_list must hold at least one entry.
 */
package net.galsabex.pet.bean

/**
 * 一张图片
 */
class DynamicItemImgSingle(dynamic:Dynamics):BaseDynamicItemVideoOrImage(dynamic){
    val image_url: String

    init {
        itemType = 2
        image_url = (dynamic.images_list.get(0) as DynamicsImage).image_url
    }
}
