/*
 * Extends BaseBean with a list of system messages, empty by default.
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.BaseBean

/**
 * 功能：系统消息
 */
class SystemMsgData : BaseBean() {
    var list: ArrayList<SystemMsg> = arrayListOf()
}
