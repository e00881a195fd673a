package net.galsabex.pet.bean

/**
 * Lists start empty and text fields blank.
 */
class FosterConfirmOrderInfo {

    var pet_list: ArrayList<FosterConfirmOrderPetInfo> //array	宠物信息
    var insurance_tips: String //string	false	保险说明文字
    var insurance_tips_href_name: String //string	false	保险文字超链接描述
    var insurance_tips_href_link: String //string	false	保险文字超链接链接地址
    var other_service_list: ArrayList<OtherService> //array	其他服务
    /**
     * Non-zero means the available coupon shows a red dot.
     */
    var is_coupon:Int//int	false	判断当前可用优惠券是否亮红点

    constructor() {
        pet_list = ArrayList()
        insurance_tips = ""
        insurance_tips_href_name = ""
        insurance_tips_href_link = ""
        other_service_list = ArrayList()
        is_coupon = 0
    }

}
