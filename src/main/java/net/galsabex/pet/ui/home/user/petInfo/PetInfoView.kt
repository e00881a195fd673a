package net.galsabex.pet.ui.home.user.petInfo

import net.galsabex.pet.base.BaseView

/**
 * View of the old pet page (PetInfoActivity).
 */
interface PetInfoView : BaseView
