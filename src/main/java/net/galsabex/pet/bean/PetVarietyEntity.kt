package net.galsabex.pet.bean

/**
 * Reply of pet/type_variety.
 */
class PetVarietyEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var pet_id: String = ""
        var type_name: String = ""
    }
}
