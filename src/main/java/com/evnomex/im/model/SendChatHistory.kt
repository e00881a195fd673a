/*
 * Request for a paged chat history with the user in targetUserId.
 */
package com.evnomex.im.model

import com.evnomex.im.common.requestKey

/**
 * 申请聊天消息历史的类
 */
class SendChatHistory : BaseSendModel() {
    // 发送给谁的ID
    var targetUserId: String = ""

    init {
        req = "chat_history_list"
        // Computed from req, so req must be assigned first.
        ptype = requestKey(req)
    }
}
