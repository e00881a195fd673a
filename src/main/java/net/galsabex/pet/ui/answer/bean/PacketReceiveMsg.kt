package net.galsabex.pet.ui.answer.bean

/**
 * 领取结果
 */
class PacketReceiveMsg {

    var code: Int = -1      // 状态码
    var activity_number: String = ""      // 领取数量
    var nick_name: String = ""     // 领取者昵称
    var message: String = ""    // 返回结果
    /**
     * Defaults to "0", so a message without a status reads as still in progress.
     */
    var status: String = "0"     // 0领取中；1领取成功；2领取失败
}
