/*
 * Presenter contract for the shield list, tied to ShieldView.
 */
package net.galsabex.pet.ui.home.user.setting

import net.galsabex.pet.base.IPresenter

interface ShieldContract : IPresenter<ShieldView>
