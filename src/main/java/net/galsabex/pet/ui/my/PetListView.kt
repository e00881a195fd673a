/*
 * View contract that receives loaded pets and a page-state value to show.
 */
package net.galsabex.pet.ui.my

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.PetInfo

interface PetListView :
    IView {

    fun showPets(pets: List<PetInfo>)

    fun showState(page: Int)
}
