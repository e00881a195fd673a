package net.galsabex.pet.ui.my

import net.galsabex.pet.base.IPresenter

/**
 * Presenter contract bound to PetListView.
 */
interface PetListPresenter :
    IPresenter<PetListView>
