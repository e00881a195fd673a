package net.galsabex.pet.ui.foster.order

import net.galsabex.pet.base.IPresenter

/**
 * Presenter contract for FosterOrderView; it adds no members of its own.
 */
interface FosterOrderPresenter : IPresenter<FosterOrderView> {
}
