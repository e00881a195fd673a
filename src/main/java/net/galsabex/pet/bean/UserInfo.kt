/*
 * Holds one user's profile as a Serializable bean. Every property starts with a non-null default:
 * numbers start at 0 or -1, strings are empty and the pet list is empty, so reading a field never
 * needs a null check.
 */
package net.galsabex.pet.bean

import java.io.Serializable

class UserInfo : Serializable {

    var is_vip_user: Int = 0
    var is_family: Int = 0
    var user_authentication_type: Int = 0
    var authentication_type: Int = 0
    var grade_ranking: Int = 0
    var is_pay: Int = 0
    var mylove_count: Int = 0
    var myfollow_count: Int = 0
    var video_count: Int = 0
    var love_video_count: Int = 0
    var foster_order_pet_count: Int = 0
    var foster_order_family_count: Int = 0
    var is_official: Int = 0
    var follow_count: Int = 0
    var is_follow: Int = 0
    var befollow_count: Int = 0
    var is_shield: Int = 0
    var task_count: Int = 0
    var zan_count: Int = 0

    var user_id: String = ""
    var nick_name: String = ""
    var gender: String = ""
    var autograph: String = ""
    var avatar: String = ""
    var rongyun_token: String = ""
    /**
     * Serializing this object also serializes each PetInfo in the list, so that class must be
     * Serializable too.
     */
    var user_pet: ArrayList<PetInfo> = arrayListOf()

    var province: String = ""
    var city: String = ""

    /**
     * -1L marks a date that has not been set.
     */
    var register_date: Long = -1L

    var chongyin_id: String = ""
    /**
     * Starts at -1, unlike the Int fields above, which default to 0.
     */
    var chongyin_id_status: Int = -1
}
