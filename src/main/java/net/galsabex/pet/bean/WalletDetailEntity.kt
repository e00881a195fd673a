/*
 * Each row has create_time as a Long, money as a string and action as an int code.
 */
package net.galsabex.pet.bean

/**
 * Reply of bank/withdraw_detail.
 */
class WalletDetailEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var create_time: Long = 0
        var detail: String = ""
        var money: String = ""
        var state_name: String = ""
        var action: Int = 0
    }
}
