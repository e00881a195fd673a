/*
 * Each row's pet_id goes with its type_name; the list starts empty.
 */
package net.galsabex.pet.bean

/**
 * Reply of pet/pet_type.
 */
class PetTypeEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var pet_id: Int = 0
        var type_name: String = ""
    }
}
