package net.galsabex.pet.event

/**
 * A work video changed.
 */
class WorksVideoEvent @JvmOverloads constructor(
    var id: String = ""
)
