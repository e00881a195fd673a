package net.galsabex.pet.ui.msg.system

import net.galsabex.pet.base.IPresenter

/**
 * Presenter contract bound to SystemListView.
 */
interface SystemView : IPresenter<SystemListView>
