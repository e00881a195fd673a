/*
 * Declares the foster order presenter calls for loading details, placing an order and getting the
 * best coupon for a price; each returns a Job.
 */
package net.galsabex.pet.ui.foster.order

import kotlinx.coroutines.Job
import net.galsabex.pet.base.IPresenter
import java.util.HashMap

/**
 * Presenter contract for FosterOrderView.
 */
interface FosterOrderPresenter : IPresenter<FosterOrderView> {
    fun getOrderDetail(familyId: String): Job

    fun placeOrder(map: HashMap<String, Any>): Job

    fun getOptimalCoupon(price: Float): Job
}
