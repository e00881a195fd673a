/*
 * Callbacks HePresenterImpl makes on its view: user data has arrived, or the follow state has
 * changed.
 */
package net.galsabex.pet.ui.he.presenter

import net.galsabex.pet.base.BaseView
import net.galsabex.pet.bean.UserInfo

/**
 * What HePresenterImpl calls back on HeFragment.
 */
interface HePresenter : BaseView {

    fun bindUserInfo(userInfo: UserInfo)

    fun onFollowChanged()
}
