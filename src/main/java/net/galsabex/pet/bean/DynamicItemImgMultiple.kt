/*
 * List item for a dynamic with several images. Its item type is fixed at 3, and images_list starts
 * empty.
 */
package net.galsabex.pet.bean

/**
 * 几张图片
 */
class DynamicItemImgMultiple(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    val images_list = arrayListOf<DynamicsImage>()
    private var itemType: Int = 0

    init {
        itemType =  3
    }

    override fun getItemType(): Int {
        return itemType
    }
}
