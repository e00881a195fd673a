/*
 * Singleton list entry of item type 3, added after the service entries.
 */
package net.galsabex.pet.ui.foster.family

import com.chad.library.adapter.base.entity.MultiItemEntity

internal object ServiceDividerItem : MultiItemEntity {
    override fun getItemType() = 3
}
