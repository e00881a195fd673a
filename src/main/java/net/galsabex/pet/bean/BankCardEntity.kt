/*
 * Each card has names, a number and an id; check_state is a per-row flag that is false by default.
 */
package net.galsabex.pet.bean

/**
 * Reply of bank/bank_card_list.
 */
class BankCardEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var bank_name: String = ""
        var real_name: String = ""
        var card_number: String = ""
        var bank_card_id: Int = 0
        var check_state: Boolean = false
    }
}
