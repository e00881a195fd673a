/*
 * Data class holding one display text, giving value equality and copy().
 */
package net.galsabex.pet.bean

data class Coupon(var show_txt: String = "")
