package net.galsabex.pet.ui.foster.family

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.Evaluate
import net.galsabex.pet.bean.FosterReply
import net.galsabex.pet.bean.Label

/**
 * Callbacks a presenter uses to update the foster screens.
 */
interface FosterView : BaseView {

    fun refreshData()

    fun showError(code: Int, message: String)

    /**
     * position identifies the item the reply belongs to.
     */
    fun showReply(position: Int, reply: FosterReply)

    fun showEvaluates(list: List<Evaluate>)

    fun showLabels(list: List<Label>)

}
