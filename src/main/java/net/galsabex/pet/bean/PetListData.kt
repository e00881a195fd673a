/*
 * Response wrapper holding a list of PetListPetInfo, empty by default.
 */
package net.galsabex.pet.bean

class PetListData:BaseBean() {
    var list:ArrayList<PetListPetInfo> = ArrayList()
}
