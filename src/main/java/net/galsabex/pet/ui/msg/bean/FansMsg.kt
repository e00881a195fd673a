package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.UserInfo

/**
 * 功能：粉丝消息
 */
class FansMsg {
    /**
     * 消息id
     */
    var msg_id: String = ""

    /**
     * 添加时间
     */
    var add_time: Long = -1L

    /**
     * 用户信息
     */
    var user_info: UserInfo = UserInfo()
}
