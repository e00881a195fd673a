package net.galsabex.pet.ui.dynamics

import net.galsabex.pet.base.IPresenter

/**
 * 说明：推荐页
 */
interface RecommendPresenter : IPresenter<RecommendView>
