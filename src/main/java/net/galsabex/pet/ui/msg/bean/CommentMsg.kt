/*
 * Holds one comment notification as a Serializable bean. Every field has a non-null default, with
 * add_time set to -1 and target_cid set to "0".
 */
package net.galsabex.pet.ui.msg.bean

import net.galsabex.pet.bean.Dynamics
import net.galsabex.pet.bean.UserInfo
import java.io.Serializable

/**
 * 功能：评论消息
 */
class CommentMsg : Serializable {
    /**
     * 消息id
     */
    var msg_id: String = ""
    /**
     * 状态
     */
    var status: Int = 0
    /**
     * 添加时间
     */
    var add_time: Long = -1L
    /**
     * 内容
     */
    var content: String = ""
    /**
     * 评论id
     */
    var comment_id: String = ""
    /**
     * 目标评论id
     */
    var target_cid: String = "0"
    /**
     * 用户信息
     */
    var user_info: UserInfo = UserInfo()

    /**
     * Starts as an empty UserInfo, like the other nested objects.
     */
    var comment_user_info: UserInfo = UserInfo()

    var follow_user_info: UserInfo = UserInfo()

    var video_info: Dynamics = Dynamics()

}
