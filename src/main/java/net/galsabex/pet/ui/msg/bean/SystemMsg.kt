package net.galsabex.pet.ui.msg.bean

/**
 * 功能：系统消息
 */
class SystemMsg {
    /**
     * 消息id
     */
    var msg_id: String = ""
    /**
     * 消息内容
     */
    var content: String = ""
    /**
     * 添加时间
     */
    var add_time: Long = -1L
}
