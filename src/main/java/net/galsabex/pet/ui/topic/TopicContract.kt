/*
 * Callbacks TopicPresenter makes on the topic screen: a loaded page of works, or the end of the
 * list.
 */
package net.galsabex.pet.ui.topic

import net.galsabex.pet.base.IView
import net.galsabex.pet.ui.home.user.bean.WorkInfo

/**
 * View side of TopicPresenter, as TopicActivity implements it.
 */
interface TopicContract {

    interface TopicView : IView {

        fun showWorkList(data: ArrayList<WorkInfo>)

        fun onLoadMoreEnd()
    }
}
