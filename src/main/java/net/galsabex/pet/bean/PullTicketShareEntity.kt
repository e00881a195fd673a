/*
 * Each share title carries is_check, a selection flag that is false by default.
 */
package net.galsabex.pet.bean

/**
 * Reply of FosterFamily/get_share_list: the share titles.
 */
class PullTicketShareEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var title: String = ""
        // JvmName pins the Java accessors to isIs_check and setIs_check.
        @get:JvmName("isIs_check") @set:JvmName("setIs_check")
        var is_check: Boolean = false
    }
}
