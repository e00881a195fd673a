/*
 * Each row pairs a bank_id with its bank_name; the list starts empty.
 */
package net.galsabex.pet.bean

/**
 * Reply of bank/bank_list.
 */
class BankListEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var bank_id: Int = 0
        var bank_name: String = ""
    }
}
