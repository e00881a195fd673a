package net.galsabex.pet.event

/**
 * The phone area code was picked.
 */
class AreaChangeEvent @JvmOverloads constructor(
    var area: String = ""
)
