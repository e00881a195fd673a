package com.evnomex.im.model

/**
 * 一个会话对象
 */
class UIConversation {
    // 未读消息条数
    var count: Int = 0
    // 用户ID
    var user_id: String = ""
    // 用户名
    var nick_name: String = ""
    // 头像地址
    var avatar: String = ""
    // 最新一条会话时间, 读取时由秒换算为毫秒
    var chat_time: Long = 0
    get() = field * 1000
    // 最新一条会话内容
    var new_message: String = ""
}
