package com.evnomex.im.common

import com.evnomex.im.model.ChatListData
import com.evnomex.im.model.ChatListIncrementalData

// 列表回调
interface ChatListCallback {
    /**
     * 列表加载
     */
    fun onListLoaded(imChatList: ChatListData)

    /**
     * 列表更新
     */
    fun onListUpdated(imChatList: ChatListIncrementalData)

    /**
     * 清空数据
     */
    fun onClear()
}
