package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.BaseBean

/**
 * 功能：粉丝消息
 */
class FansMsgData : BaseBean() {
    /**
     * This list holds net.galsabex.pet.bean.FansMsg, not the FansMsg in this package.
     */
    var list: ArrayList<net.galsabex.pet.bean.FansMsg> = arrayListOf()
}
