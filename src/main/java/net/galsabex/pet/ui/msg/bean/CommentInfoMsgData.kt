/*
 * One page of comments plus the total count, which ends paging once reached.
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.BaseBean

class CommentInfoMsgData : BaseBean {

    var comment_count: Int = 0
    var list: ArrayList<CommentInfoMsg> = ArrayList()

    constructor()
}
