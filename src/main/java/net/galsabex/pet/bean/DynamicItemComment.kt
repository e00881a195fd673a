/*
 * Comment row pairing a Dynamics with one Comment; status takes one of the STATUS constants,
 * STATUS_NORMAL by default.
 */
package net.galsabex.pet.bean

class DynamicItemComment(dynamic: Dynamics, val comment: Comment) : BaseDynamicMultipleItem(dynamic) {
    var STATUS_FIRST = 0
        private set
    val STATUS_NORMAL = 1
    val STATUS_LAST = 2
    val STATUS_SINGLE = 3
    var status = STATUS_NORMAL
    override fun getItemType(): Int {
        return TYPE_COMMENT
    }
}
