package net.galsabex.pet.ui.home.user

import net.galsabex.pet.base.BasePresenter2

/**
 * Presenter of the old "my" page (UserFragment); the page gets its user through UserInfoEvent2.
 */
class UserPresenter : BasePresenter2<UserView>()
