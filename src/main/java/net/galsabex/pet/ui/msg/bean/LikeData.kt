/*
 * Extends BaseBean with a comment_task integer that defaults to -1.
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.BaseBean

class LikeData : BaseBean() {
    var comment_task: Int = -1
}
