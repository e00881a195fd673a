/*
 * Header row exposing the post's user info and pet info, captured at construction.
 */
package net.galsabex.pet.bean

class DynamicItemHead(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    val user_info = dynamic.user_info
    val pet_list = dynamic.pet_info
    override fun getItemType(): Int {
        return TYPE_HEAD
    }
}
