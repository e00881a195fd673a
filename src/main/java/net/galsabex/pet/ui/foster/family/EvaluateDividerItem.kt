/*
 * Singleton list entry of item type 7, appended after the evaluation entries.
 */
package net.galsabex.pet.ui.foster.family

import com.chad.library.adapter.base.entity.MultiItemEntity

internal object EvaluateDividerItem : MultiItemEntity {
    override fun getItemType() = 7
}
