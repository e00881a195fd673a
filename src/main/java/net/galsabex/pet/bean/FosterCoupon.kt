/*
 * Holds a coupon's serial string and reduction amount, defaulting to empty and zero.
 */
package net.galsabex.pet.bean

data class FosterCoupon(var coupon_sn:String="",var reduce_money:Float=0f)
