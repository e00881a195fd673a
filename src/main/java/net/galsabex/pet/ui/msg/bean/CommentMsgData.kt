/*
 * Extends BaseBean with a list of comment messages, empty by default.
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.BaseBean

/**
 * 功能：评论消息
 */
class CommentMsgData : BaseBean() {
    var list: ArrayList<CommentMsg> = arrayListOf()
}
