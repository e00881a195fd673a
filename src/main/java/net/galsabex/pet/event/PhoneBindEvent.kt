package net.galsabex.pet.event

/**
 * A phone number was bound.
 */
class PhoneBindEvent @JvmOverloads constructor(
    var phone: String = "",
    var areaCode: String = "",
    var mobile: String = ""
)
