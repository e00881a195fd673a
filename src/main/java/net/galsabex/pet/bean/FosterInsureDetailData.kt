/*
 * Holds insurance detail: pet info, total premium as text, options list, policy holder and an
 * alert.
 */
package net.galsabex.pet.bean

class FosterInsureDetailData :BaseBean() {
    var pet_info = PetInfo()  // 宠物数据信息
    var foster_seller_premium = ""  //投保的总金额
    var insurance_list = ArrayList<FosterInsure>()  //投保组件
    var policy_holder_info = FosterPolicyHolderInfo()   //投保人的信息
    var alert_tips = ""
}
