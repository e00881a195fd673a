package net.galsabex.pet.event

/**
 * A list page changed.
 */
class PageChangeEvent @JvmOverloads constructor(
    var tag: String = "",
    var type: Int = 0,
    var data: String = ""
)
