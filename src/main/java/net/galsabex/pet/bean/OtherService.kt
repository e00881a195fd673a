/*
 * List entry for a chosen service; getItemType returns 2, number starts at 1 and is_choose at
 * false.
 */
package net.galsabex.pet.bean

class OtherService : FosterConfirmOrderEntity {
    override fun getItemType() = 2

    var pet_service_name = ""
    var foster_service_id = ""
    var price = 0f
    var number = 1
    var is_choose = false
    var position = 0
}
