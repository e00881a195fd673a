/*
 * Serializable user profile with counts and pets; it can be built empty or partly filled from the
 * app's other UserInfo type.
 */
package net.galsabex.pet.ui.home.user.bean

import java.io.Serializable
import java.util.ArrayList

class UserInfo : Serializable {
    var user_id: String = ""
    var grade_ranking: Int = 0
    var nick_name: String = ""
    var gender: String = ""
    var autograph: String = ""
    var avatar: String = ""
    var befollow_count: Int = 0
    var myfollow_count: Int = 0
    var video_count: Int = 0
    var zan_count: Int = 0
    var rongyun_token: String = ""
    var user_pet: ArrayList<PetInfo> = arrayListOf()
    var is_vip_user = 0
    var task_count: Int = 0
    var love_video_count: Int = 0
    var is_follow = 0

    /**
     * Copies only id, nick_name, gender, is_vip_user, autograph, avatar, rongyun_token and
     * is_follow; the counts, grade_ranking and user_pet keep their defaults of 0 or empty.
     */
    constructor(userInfo: net.galsabex.pet.bean.UserInfo){
        this.user_id = userInfo.user_id
        this.nick_name = userInfo.nick_name
        this.gender = userInfo.gender
        this.is_vip_user = userInfo.is_vip_user
        this.autograph = userInfo.autograph
        this.avatar = userInfo.avatar
        this.rongyun_token = userInfo.rongyun_token
        this.is_follow = userInfo.is_follow
    }

    /**
     * The secondary constructor above removes the default one, so this empty constructor is
     * needed; it leaves every field at its default.
     */
    constructor()
}
