/*
 * PetInfo plus update_date, is_use and a boolean check_status flag.
 */
package net.galsabex.pet.bean

/**
 * @ClassName: PetListPetInfo
 */
class PetListPetInfo:PetInfo() {
    var update_date:Int = 0
    var is_use:Int = 0
    var check_status = false
}
