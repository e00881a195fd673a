package net.galsabex.pet.event

/**
 * A post was deleted.
 */
class DynamicDeleteEvent @JvmOverloads constructor(
    var dynamicId: String = ""
)
