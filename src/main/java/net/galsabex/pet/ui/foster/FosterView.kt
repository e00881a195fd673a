/*
 * Callbacks the foster presenter uses to show results, append results or end paging of family
 * results.
 */
package net.galsabex.pet.ui.foster

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.FosterFamilyListData

interface FosterView : BaseView {
    fun showFamilies(data: FosterFamilyListData)
    fun appendFamilies(data: FosterFamilyListData)
    fun setNoMoreData()
}
