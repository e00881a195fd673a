/*
 * Response holding one updated conversation row and the new total unread count.
 */
package com.evnomex.im.model

class ChatListIncrementalData : BaseModel() {
    // 所有未读消息
    var im_unread_count: Int = 0
    // 会话列表数据
    var contacts_info: UIConversation = UIConversation()
}
