/*
 * Holds the policy holder's name, identity card number, phone and two image strings for insurance.
 */
package net.galsabex.pet.bean

class FosterPolicyHolderInfo {
    var foster_order_insurance_username = ""
    var foster_order_insurance_identity_card = ""
    var foster_order_insurance_tel = ""
    var foster_order_insurance_img1 = ""     //身份证
    var foster_order_insurance_img2 = ""      //银行卡
}
