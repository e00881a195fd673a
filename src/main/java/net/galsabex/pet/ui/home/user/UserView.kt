package net.galsabex.pet.ui.home.user

import net.galsabex.pet.base.BaseView

/**
 * View of the old "my" page (UserFragment).
 */
interface UserView : BaseView
