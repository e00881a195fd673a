package com.evnomex.im.model

import app.im.ImManager

/**
 * @des:聊天中发送的实体
 */
open class BaseSendModel {
    /**
     * 每页的数据个数
     */
    companion object {
        /**
         * Default item_count for paged requests, so each page asks for 10 items unless a caller
         * overrides it.
         */
        const val PAGE_COUNT = 10
    }
    // 接口名
    var req: String = ""
    // 接口的标记
    var ptype: String = ""
    // 自己的会话token
    var auth_token: String = ImManager.AppSession.getToken()
    // 自己的ID
    var user_id: String = ImManager.AppSession.getUserId()
    // 请求的来源 安卓还是 IOS
    val source: String = "ANDROID"
    // 请求的时间
    val request_time: Long = System.currentTimeMillis()
    // 咨询数据页签 当前页码
    var current_page: Int = 1
    // 每页显示的条数
    var item_count: Int = PAGE_COUNT
}
