package net.galsabex.pet.event

import net.galsabex.pet.bean.PetInfo

/**
 * A pet page received its pet.
 */
class PetInfoEvent @JvmOverloads constructor(
    var tag: String = "",
    var petInfo: PetInfo? = null
)
