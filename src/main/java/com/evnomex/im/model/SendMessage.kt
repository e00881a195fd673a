package com.evnomex.im.model

import com.evnomex.im.common.requestKey

/**
 * @des: 发送的消息实体
 */
class SendMessage : BaseSendModel() {
    // 文本消息类型
    val typeText = 1
    // 图片消息类型
    val typeImage = 2
    // 消息类型
    var ctype: Int = -1
    // 发送的内容
    var context: String = ""
    // 发给那个人的 ID
    var targetUserId: String = ""
    // 扩展名
    var extension_name: String = ""
    // 图片高
    var height: Int = 0
    // 图片宽
    var width: Int = 0

    init {
        // req is assigned first, because ptype is computed from it; reordering would derive ptype
        // from an empty string.
        req = "single_chat"
        ptype = requestKey(req)
    }
}
