package net.galsabex.pet.bean

/**
 * 几张图片
 */
class DynamicItemImgMultiple(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    val images_list = arrayListOf<DynamicsImage>()

    init {
        // Same value as MultipleItem.TYPE_IMG_MULTIPLE, which the multi-type adapter uses to pick
        // the layout.
        itemType =  3
    }
}
