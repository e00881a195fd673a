package com.evnomex.im.model

/**
 * 展示聊天历史消息
 */
class ChatHistoryListData : BaseModel() {
    // 聊天记录
    var list: ArrayList<Message> = ArrayList()
}
