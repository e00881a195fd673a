/*
 * Declares the logout presenter contract as a BasePresenter for LogoutView.
 */
package net.galsabex.pet.ui.home.user.setting

import net.galsabex.pet.base.BasePresenter

interface LogoutContract : BasePresenter<LogoutView>
