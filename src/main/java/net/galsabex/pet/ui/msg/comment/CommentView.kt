/*
 * Callbacks the presenter uses to deliver a page of messages or end paging.
 */
package net.galsabex.pet.ui.msg.comment

import net.galsabex.pet.base.IView
import net.galsabex.pet.ui.msg.bean.CommentMsg

interface CommentView : IView {
    fun showComments(data: MutableList<CommentMsg>)
    fun showLoadMoreEnd()
}
