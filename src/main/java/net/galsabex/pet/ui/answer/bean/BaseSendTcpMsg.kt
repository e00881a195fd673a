/*
 * Common TCP request fields; token and user id are read from SPUtils at each construction, falling
 * back to empty strings.
 */
package net.galsabex.pet.ui.answer.bean

import com.blankj.utilcode.util.SPUtils

/**
 * socket服务器tcp基本数据
 */
class BaseSendTcpMsg {
    var req: String = ""      //请求类型
    var ptype: String = ""    //包类型
    var auth_token: String? = SPUtils.getInstance().getString("auth_token","")    // 用户token
    var user_id: String? = SPUtils.getInstance().getString("user_id","")    //用户id
}
