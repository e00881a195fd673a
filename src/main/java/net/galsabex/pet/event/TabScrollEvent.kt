package net.galsabex.pet.event

/**
 * A tab list scrolled.
 */
class TabScrollEvent @JvmOverloads constructor(
    var tag: String = "",
    var type: Int = 0,
    var haveData: Boolean = false,
    var isExpanded: Boolean = false,
    var offset: Int = 0
)
