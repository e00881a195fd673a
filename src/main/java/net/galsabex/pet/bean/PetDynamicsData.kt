/*
 * Subclass of BaseBean adding one PetInfo and a list of Dynamics, empty by default.
 */
package net.galsabex.pet.bean

class PetDynamicsData : BaseBean() {
    /**
     * pet_info : {}
     * list : []
     */
    var pet_info = PetInfo()
    var list = ArrayList<Dynamics>()
}
