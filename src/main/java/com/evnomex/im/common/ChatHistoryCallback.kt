package com.evnomex.im.common

import com.evnomex.im.model.ChatHistoryListData
import com.evnomex.im.model.Message

//聊天历史记录回调
interface ChatHistoryCallback {
    /**
     * 加载聊天历史记录
     */
    fun onHistoryLoaded(imChatHistoryList: ChatHistoryListData)

    /**
     * 聊天消息接收
     */
    fun onMessageReceived(message: Message)
}
