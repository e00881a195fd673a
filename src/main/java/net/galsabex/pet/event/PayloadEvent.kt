package net.galsabex.pet.event

/**
 * Data for the page with the tag.
 */
class PayloadEvent @JvmOverloads constructor(
    var tag: String = "",
    var type: Int = 0,
    var data: String = ""
)
