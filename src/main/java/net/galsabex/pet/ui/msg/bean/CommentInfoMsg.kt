/*
 * Carries one comment for the detail list, with its author, reply target and like state.
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.ui.home.user.bean.UserInfo

class CommentInfoMsg {

    constructor()

    var add_time: Long = -1

    var comment_content: String = ""
    var comment_id: String = ""
    var user_info: UserInfo = UserInfo()
    var target_user_info: UserInfo = UserInfo()

    var zan_count: Int = 0

    /**
     * A value of 0 means not liked; onLikeSuccess flips it to 1.
     */
    var is_zan: Int = 0

    var task_count: Int = 0

    var target_cid = ""

}
