/*
 * A shared list-item type for order confirmation, with four type constants valued 0 to 3.
 */
package net.galsabex.pet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

interface FosterConfirmOrderEntity : MultiItemEntity {
    companion object {
        val typeMiddle = 0
        val typeFirst = 1
        val typeLast = 2
        val typeSingle = 3
    }
}
