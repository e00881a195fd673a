package net.galsabex.pet.ui.answer.bean

/**
 * 红包提示 （或失败原因）
 */
class PacketTCPMsg {


    var ptype: String = ""    // 包类型 (5 红包开始  7 剩余时间)
    var code: Int = -1      // 状态码
    /**
     * The -1 defaults mark time values that the payload did not supply.
     */
    var down_time:Long = -1    //服务器关闭时间
    var now_time:Long = -1 //系统当前时间
    var millisecond:Long = -1 //红包倒计时
    var start_time:Long = -1 // 倒数起始时间

}
