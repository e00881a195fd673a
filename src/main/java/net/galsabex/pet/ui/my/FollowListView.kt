package net.galsabex.pet.ui.my

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.UserInfo

/**
 * Screen callbacks for a loaded follow list or an empty result.
 */
interface FollowListView : BaseView {

    fun showFollowList(list: List<UserInfo>)
    fun showEmpty()

}
