package net.galsabex.pet.bean

/**
 * Adds order and insurance fields to PetInfo for one pet row on the order confirmation screen.
 */
class FosterConfirmOrderPetInfo : PetInfo, FosterConfirmOrderEntity {

    /**
     * 前端缓存使用
     */
    var is_choose: Boolean//是否选中
    /**
     * A suitability level for the pet.
     */
    var pet_is_ok: Int//int	属于哪个等级的，适合什么类型、标准

    /**
     * Insurance cost in yuan. The insured amount, sumInsured, is in units of ten thousand.
     */
    var insureMoney = 0f //保险费用 元
    var sumInsured: String //保额 万
    var morePetButtonText: String //多宠物按钮文字
    var open_insure_state: Int //int	是否有保险资格 0无 1有
    var minimum_insured_amount: Int //int	false	最低受保金额
    var is_support: Int //int	是否可预定接送服务（0否，1是）
    var config_pet_type_id: String //int	false	（等级）
    var canine_type_name: String //string	false	（犬种）
    var foster_order_insurance_id: String //int	false	保单号
    var pet_price: Float //float	宠物每天价格
    /**
     * Index in the list, kept so this row can be updated in place. It is not set by the
     * constructor.
     */
    var position = 0  //在列表中所处位置，用于更新

    /**
     * 保险状态
     */
    var insureStatus = -1


    /**
     * Every field gets a default here, so no field is null.
     */
    constructor() {
        is_choose = false
        pet_is_ok = 0
        insureMoney = 0f
        sumInsured = ""
        morePetButtonText = ""
        open_insure_state = 0
        minimum_insured_amount = 0
        is_support = 0
        config_pet_type_id = ""
        canine_type_name = ""
        foster_order_insurance_id = ""
        pet_price = 0f
    }

    /**
     * Always returns 1, whatever the position constants say about the row.
     */
    override fun getItemType(): Int {
        return 1
    }

}
