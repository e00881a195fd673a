/*
 * Holds one insurance option: premium amount, type ids, title and tips text.
 */
package net.galsabex.pet.bean

class FosterInsure {
    var insurance_policy_money = 0f
    var selected_foster_order_insurance_type = 0 //服务投保id
    var insurance_type_id = ""  //服务id
    var title = ""     //服务name
    var tips = ""         //服务描述
}
