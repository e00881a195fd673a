/*
 * Multi-item list entity with a name and picture that always reports item type 4.
 */
package net.galsabex.pet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class Ambient: MultiItemEntity{
    var name = ""
    var pic = ""
    override fun getItemType(): Int {
        return 4
    }
}
