package net.galsabex.pet.ui.msg

import net.galsabex.pet.base.BasePresenter

/**
 * 功能：消息
 */
interface MsgContract : BasePresenter<MsgView2>
