/*
 * Varieties come in titled groups: each ListBean holds a title and its pet_variety entries, and
 * each entry is an id with a name.
 */
package net.galsabex.pet.bean

/**
 * Reply of pet/type_variety.
 */
class PetVarietyEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var title: String = ""
        var pet_variety: List<PetVarietyBean> = ArrayList()

        class PetVarietyBean {
            var pet_variety_id: Int = 0
            var pet_variety_name: String = ""
        }
    }
}
