/*
 * Presenter contract for the family detail screen, bound to FosterFamilyView.
 */
package net.galsabex.pet.ui.foster.family

import net.galsabex.pet.base.IPresenter

interface FosterFamilyContract : IPresenter<FosterFamilyView>
