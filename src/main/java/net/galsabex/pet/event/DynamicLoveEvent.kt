package net.galsabex.pet.event

/**
 * A post was liked.
 */
class DynamicLoveEvent @JvmOverloads constructor(
    var dynamicId: String = ""
)
