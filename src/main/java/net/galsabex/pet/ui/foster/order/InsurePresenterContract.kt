/*
 * Ties the insurance presenter to InsureView without adding members.
 */
package net.galsabex.pet.ui.foster.order

import net.galsabex.pet.base.IPresenter

interface InsurePresenterContract:IPresenter<InsureView> {
}
