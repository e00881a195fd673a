package net.galsabex.pet.ui.answer.bean

/**
 * 领取红包及查询余额
 */
class PacketSendTcpMsg {
    var req: String = ""      //请求类型
    var ptype: String = ""    //包类型
    /**
     * Unlike BaseSendTcpMsg, the token and user id start empty and must be filled in by the
     * caller.
     */
    var auth_token: String = ""    // 用户token
    var user_id: String = ""    //用户id
    var nick_name: String = ""      //昵称
}
