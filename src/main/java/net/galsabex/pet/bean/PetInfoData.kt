/*
 * Response wrapper carrying a single PetInfo, defaulting to an empty instance.
 */
package net.galsabex.pet.bean

/**
 * @ClassName: PetInfoData
 */
class PetInfoData : BaseBean() {
    var pet_info = PetInfo()
}
