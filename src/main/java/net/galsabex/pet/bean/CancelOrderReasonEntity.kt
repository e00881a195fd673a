/*
 * Each reason has an id, a name and is_check, a selection flag.
 */
package net.galsabex.pet.bean

/**
 * Reply of the cancel_reason_list operations.
 */
class CancelOrderReasonEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var reason_id: Int = 0
        var name: String = ""
        // JvmName pins the Java accessors to isIs_check and setIs_check.
        @get:JvmName("isIs_check") @set:JvmName("setIs_check")
        var is_check: Boolean = false
    }
}
