/*
 * Holds a count for each message category, each defaulting to zero.
 */
package net.galsabex.pet.ui.msg.bean

class MsgCount {
    var follow_count: Int = 0
    var comment_count: Int = 0
    var love_count: Int = 0
    var system_count: Int = 0
}
