/*
 * Logout view contract, adding a callback for a successful sign-out.
 */
package net.galsabex.pet.ui.home.user.setting

import net.galsabex.pet.base.BaseView

interface LogoutView : BaseView {
    fun onSignOutSuccess()
}
