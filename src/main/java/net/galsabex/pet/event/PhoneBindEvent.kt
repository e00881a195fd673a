/*
 * mobile reads phone on every access, so the two always agree.
 */
package net.galsabex.pet.event

/**
 * A phone number was bound; mobile is the same number as phone.
 */
class PhoneBindEvent @JvmOverloads constructor(
    var phone: String = "",
    var areaCode: String = ""
) {
    val mobile: String
        get() = phone
}
