/*
 * Each pet has an id, an image and a name; check_status is a per-row flag that is false by
 * default.
 */
package net.galsabex.pet.bean

/**
 * Reply of pet/pet_list.
 */
class PetEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var pet_id: Int = 0
        var pet_img: String = ""
        var pet_name: String = ""
        var check_status: Boolean = false
    }
}
