/*
 * Data class carrying one FosterCoupon, so equals, hashCode and copy consider only coupon.
 */
package net.galsabex.pet.bean

data class FosterOptimalCouponData(var coupon:FosterCoupon = FosterCoupon()):BaseBean()
