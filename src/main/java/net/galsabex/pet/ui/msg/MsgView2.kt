package net.galsabex.pet.ui.msg

import net.galsabex.pet.base.BaseView

/**
 * 功能：消息
 */
interface MsgView2 : BaseView
