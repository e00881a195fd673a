package com.evnomex.im.model

/**
 * @des: 聊天消息的实体
 */
class Message : BaseMsgMultipleItem() {
    // 请求的接口
    var ptype: String = ""
    // 错误码
    var code: Int = -1
    // 那个位置是自己发的
    var show_position: Int = -1
    // 别人的信息
    var user_info: User = User()
    // 图片的时候图片的链接地址
    var img_url: String = ""
    // 时间, 读取时由秒换算为毫秒
    var chat_time: Long = 0
    get() = field * 1000

    /**
     * The chat_time getter multiplies by 1000, so a stored 1700000000 seconds reads as
     * 1700000000000 ms.
     */
    override fun getItemType(): Int {
        // show_position 1 means sent by me, 2 by the other side; unknown values fall back to -1.
        return when (show_position) {
            // 自己
            1 -> TYPE_ME
            // 别人
            2 -> TYPE_OTHER
            // 容错
            else -> -1
        }
    }
}
