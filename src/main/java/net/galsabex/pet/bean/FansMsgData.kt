/*
 * Wraps a list of fan messages, which starts empty rather than null.
 */
package net.galsabex.pet.bean

class FansMsgData : BaseBean {

    var list: ArrayList<FansMsg> //array	参考点赞消息列表

    constructor() {
        list = ArrayList()
    }
}
