package net.galsabex.pet.bean

/**
 * Declared open so other list responses can extend it. Lists start empty rather than null.
 */
open class DynamicsListData : BaseBean {

    var list: ArrayList<Dynamics> //array	动态列表	细节见异样：动态列表-动态结构
    var text: String //string	false	无动态时 动态上方显示的文字提醒
    var banner_url: String //string	false	动态页面底部的banner地址

    /**
     * Defaults inline to "", so the constructor does not have to set it.
     */
    var prize_name = "" //string	false	奖品名称
    var time = "" //string	false	活动结束剩余时间
    var topic_banner: ArrayList<DynamicsAD> //array	活动banner地址


    constructor() {
        list = ArrayList()
        text = ""
        banner_url = ""
        time = ""
        topic_banner = ArrayList()
    }
}
