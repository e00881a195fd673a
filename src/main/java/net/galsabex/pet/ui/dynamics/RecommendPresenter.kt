package net.galsabex.pet.ui.dynamics

import kotlinx.coroutines.Job
import net.galsabex.pet.base.IPresenter

/**
 * 说明：推荐页
 */
interface RecommendPresenter : IPresenter<RecommendView> {
    fun getData(adapter: RecommendAdapter, page: Int): Job
    fun addLove(dynamicsId: String, userId: String, index: Int): Job
}
