/*
 * Receives insurance details, submission results with a status flag, and loading state changes
 * from InsurePresenter.
 */
package net.galsabex.pet.ui.foster.order

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.FosterInsureDetailData
import net.galsabex.pet.bean.FosterSubmitInsureInfo

interface InsureView : IView {
    fun showInsureDetail(data: FosterInsureDetailData)
    fun showSubmitResult(info: FosterSubmitInsureInfo, status: Int)
    fun showLoading()
    fun hideLoading()
}
