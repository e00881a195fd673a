/*
 * Callbacks that push confirm-order info, the place-order result, and a price change with its
 * message and new price to the screen.
 */
package net.galsabex.pet.ui.foster.order

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.FosterConfirmOrderInfo
import net.galsabex.pet.bean.FosterPlaceOrderData

interface FosterOrderView : IView {
    fun showConfirmOrderInfo(data: FosterConfirmOrderInfo)
    fun showPlaceOrderResult(data: FosterPlaceOrderData)
    fun showPriceChange(toastMessage: String, newPrice: Float)
}
