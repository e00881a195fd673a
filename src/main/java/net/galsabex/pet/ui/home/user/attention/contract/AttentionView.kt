/*
 * Callbacks for AttentionActivity; showList takes MutableList<out Any>, so both follow-list and
 * fans-message lists fit.
 */
package net.galsabex.pet.ui.home.user.attention.contract

import net.galsabex.pet.base.IView

/**
 * View of the follow / fans list (AttentionActivity).
 */
interface AttentionView : IView {

    fun showList(data: MutableList<out Any>)

    fun showLoadFailed()

    /**
     * i is the position passed to AttentionPresenter.follow.
     */
    fun onFollowChanged(i: Int)
}
