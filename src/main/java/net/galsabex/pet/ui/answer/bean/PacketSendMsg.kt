/*
 * Plain mutable holder of four strings for the message sent over UDP; each defaults to empty.
 */
package net.galsabex.pet.ui.answer.bean

/**
 * 红包轮询（udp）发送的数据
 */
class PacketSendMsg {
    var auth_token: String = ""    // 用户token
    var user_id: String = ""    //用户id
    var nick_name: String = ""      //昵称
    var message: String = ""    //发送内容
}
