package net.galsabex.pet.ui.foster.family

import net.galsabex.pet.base.BasePresenter

/**
 * Presenter bound to FosterView.
 */
interface FosterPresenter : BasePresenter<FosterView>
