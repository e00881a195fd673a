/*
 * Singleton list entry of item type 5, appended after the ambient entries.
 */
package net.galsabex.pet.ui.foster.family

import com.chad.library.adapter.base.entity.MultiItemEntity

internal object AmbientDividerItem : MultiItemEntity {
    override fun getItemType() = 5
}
