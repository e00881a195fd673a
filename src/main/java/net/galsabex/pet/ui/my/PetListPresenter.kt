/*
 * Presenter contract for a pet list: load the pets or delete one, each returning a Job.
 */
package net.galsabex.pet.ui.my

import kotlinx.coroutines.Job
import net.galsabex.pet.base.IPresenter

interface PetListPresenter :
    IPresenter<PetListView> {

    fun getPetList(): Job

    fun deletePet(id: String, position: Int): Job
}
