/*
 * Presenter contract for the foster screen, typed to FosterView.
 */
package net.galsabex.pet.ui.foster

import net.galsabex.pet.base.BasePresenter

interface FosterPresenterContract : BasePresenter<FosterView>
