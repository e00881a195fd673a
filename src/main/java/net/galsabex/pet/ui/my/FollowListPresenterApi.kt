package net.galsabex.pet.ui.my

import net.galsabex.pet.base.BasePresenter

/**
 * Binds the base presenter contract to FollowListView.
 */
interface FollowListPresenterApi : BasePresenter<FollowListView>
