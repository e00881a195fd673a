/*
 * Subclass of BaseBean adding a list of PetInfo entries, empty by default.
 */
package net.galsabex.pet.bean

class MyPetListData : BaseBean() {
    /**
     * list : []
     */
    var list = ArrayList<PetInfo>()
}
