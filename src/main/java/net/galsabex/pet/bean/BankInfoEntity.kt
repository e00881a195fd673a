/*
 * bank_info may stay null; its fields are all strings that default to empty, the card number
 * included.
 */
package net.galsabex.pet.bean

/**
 * Reply of bank/bank_detail.
 */
class BankInfoEntity : BaseBean() {
    var bank_info: BankInfo? = null

    class BankInfo {
        var real_name: String = ""
        var bank_type: String = ""
        var bank_card_number: String = ""
        var bank_open_area: String = ""
        var bank_name: String = ""
        var bank_branch: String = ""
    }
}
