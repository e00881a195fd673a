package net.galsabex.pet.ui.home.user.petInfo

import net.galsabex.pet.base.BasePresenter2

/**
 * Presenter of the old pet page (PetInfoActivity); the page gets its pet through PetInfoEvent and
 * its works through WorkFragment.
 */
class PetInfoPresenter : BasePresenter2<PetInfoView>()
