/*
 * Serializable comment record with author and target UserInfo, like state and counts; nested
 * objects start as new instances.
 */
package net.galsabex.pet.bean

import java.io.Serializable

class Comment : Serializable {
    var add_time: Long = 0
    var comment_content = ""
    var comment_floor = 0
    var comment_id = 0
    var is_zan = 0
    var target_cid = 0
    var target_user_info = UserInfo()
    var task_count = 0
    var user_info = UserInfo()
    var zan_count = 0
}
