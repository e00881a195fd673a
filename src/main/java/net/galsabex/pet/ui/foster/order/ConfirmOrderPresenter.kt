/*
 * Drives the foster order confirmation screen. Each method launches a coroutine in the given
 * scope, adds common parameters to a request map, calls the second API service and passes the
 * decoded result to the FosterOrderView. Order details and order placement show the server message
 * as a toast when the code is nonzero, and reach the view only on code 0. The optimal coupon
 * lookup passes its coupon to the view directly.
 */
package net.galsabex.pet.ui.foster.order

import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager
import java.util.HashMap

class ConfirmOrderPresenter(scope: CoroutineScope) : BasePresenter3<FosterOrderView>(scope),
    FosterOrderPresenter {

    override fun getOrderDetail(familyId: String) = launch {
        val comment = HashMap<String, Any>()
        comment["foster_family_id"] = familyId
        val classify =
            RetrofitManager.apiService2.getFosterConfirmOrder(comment
                .apply { RetrofitManager.addCommonParams("3.7.0", "FosterBuyerOrder/buy_details", this) }
            )
        // When the request yields null, nothing is shown and the view is not called.
        val request = RetrofitManager.request(classify, true, context)
        request?.apply {
            if (code != 0) {
                ToastUtils.showShort(message)
            } else {
                view?.showConfirmOrderInfo(info)
            }
        }
    }

    /**
     * The caller's map is changed in place by the common parameters before it is sent.
     */
    override fun placeOrder(map: HashMap<String, Any>) = launch {
        val placeOrder =
            RetrofitManager.apiService2.placeFosterOrder(map
                .apply { RetrofitManager.addCommonParams("3.7.0", "FosterBuyerOrder/buy_confirm", this) })
        val request = RetrofitManager.request(placeOrder, true, context)
        request?.apply {
            if (code != 0) {
                ToastUtils.showShort(message)
            } else {
                view?.showPlaceOrderResult(this)
            }
        }
    }

    /**
     * The price is sent as a Float, and the view gets the coupon's serial number and reduction
     * amount.
     */
    override fun getOptimalCoupon(price: Float) = launch {
        val comment = HashMap<String, Any>()
        comment["price"] = price
        val dataBean =
            RetrofitManager.apiService2.getFosterOptimalCoupon(comment
                .apply { RetrofitManager.addCommonParams("3.7.0", "coupon/get_optimal_coupon", this) }
            )
        val request = RetrofitManager.request(dataBean, true, context)
        request?.apply {
            view?.showPriceChange(coupon.coupon_sn, coupon.reduce_money)
        }
    }
}
