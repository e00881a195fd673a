/*
 * Response pairing one pet record with a list of work items, both non-null by default.
 */
package net.galsabex.pet.ui.home.user.bean

import net.galsabex.pet.bean.BaseBean

class PetInfoData:BaseBean() {
    var pet_info:PetInfo = PetInfo()
    var list:ArrayList<WorkInfo> = arrayListOf()
}
