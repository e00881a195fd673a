package net.galsabex.pet.event

/**
 * A tab page was selected.
 */
class PageSelectEvent @JvmOverloads constructor(
    var tag: String = "",
    var position: Int = 0,
    var forceLoad: Boolean = false
)
