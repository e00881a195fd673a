/*
 * Plain holder for one reply; every field starts with a non-null default.
 */
package net.galsabex.pet.bean

class FosterReply {
    var foster_evaluate_id = ""
    var target_content = ""
    var target_user_info = UserInfo()
    var add_time = 0L
}
