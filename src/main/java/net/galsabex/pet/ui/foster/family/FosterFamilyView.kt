/*
 * Screen contract exposing the mutable item list that the presenter fills before calling
 * showDetail.
 */
package net.galsabex.pet.ui.foster.family

import com.chad.library.adapter.base.entity.MultiItemEntity
import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.FosterFamilyDetail

interface FosterFamilyView : IView {
    val items: MutableList<MultiItemEntity>

    fun showDetail(detail: FosterFamilyDetail)
}
