package net.galsabex.pet.bean

/**
 * Reply of bank/bank_detail.
 */
class BankInfoEntity : BaseBean() {
    var bank_info: BankCardEntity.ListBean? = null
}
