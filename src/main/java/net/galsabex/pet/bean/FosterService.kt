/*
 * List entry for a service with a name, id and price; getItemType returns 1 for every instance.
 */
package net.galsabex.pet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class FosterService : MultiItemEntity {
    override fun getItemType() = 1

    var pet_service_name = ""
    var foster_service_id = ""
    var price = 0f
}
