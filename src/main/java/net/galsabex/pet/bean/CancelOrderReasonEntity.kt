package net.galsabex.pet.bean

/**
 * Reply of the cancel_reason_list operations.
 */
class CancelOrderReasonEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var reason_id: String = ""
        var name: String = ""
        var is_check: Boolean = false
    }
}
