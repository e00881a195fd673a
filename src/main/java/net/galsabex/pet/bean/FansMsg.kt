package net.galsabex.pet.bean

class FansMsg {

    var msg_id: String //int	消息id
    var user_info: UserInfo //object	参考发动态用户字段
    var add_time: Long //long	添加时间

    constructor() {
        msg_id = ""
        user_info = UserInfo()
        // -1 marks a message with no time set.
        add_time = -1L
    }
}
