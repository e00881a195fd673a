package net.galsabex.pet.event

import net.galsabex.pet.ui.home.user.bean.PetInfo

/**
 * A pet page received its pet.
 */
class PetInfoEvent @JvmOverloads constructor(
    var tag: String = "",
    var petInfo: PetInfo = PetInfo()
)
