/*
 * Image row exposing the post's image list and pet info; imgPos is mutable and starts at 0.
 */
package net.galsabex.pet.bean

class DynamicItemImg(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    val images_list = dynamic.images_list
    val pet_info = dynamic.pet_info
    var imgPos = 0
    override fun getItemType(): Int {
        return TYPE_IMG
    }
}
