package com.evnomex.im.model

/**
 * 用户信息的对象
 */
class User {
    // ID
    var user_id: String = ""
    // 名称
    var nick_name: String = ""
    // 头像
    var avatar: String = ""
}
