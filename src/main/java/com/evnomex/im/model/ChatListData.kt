/*
 * Response holding the conversation rows plus the total unread count, beside BaseModel's code and
 * message.
 */
package com.evnomex.im.model

class ChatListData : BaseModel() {
    // 会话列表数据
    var list: ArrayList<UIConversation> = ArrayList()
    // 所有未读消息
    var im_unread_count: Int = 0
}
