/*
 * All profile fields are non-null, with empty strings and zero ints as defaults; user_id is a
 * string, not a number.
 */
package net.galsabex.pet.bean

/**
 * Reply of user/get_user_info; stored whole as SP user_info.
 */
class UserInfoEntity : BaseBean() {
    var avatar: String = ""
    var gender: String = ""
    var nick_name: String = ""
    var mobile: String = ""
    var area_code: String = ""
    var grade_ranking: Int = 0
    var is_pay: Int = 0
    var user_authentication_type: Int = 0
    var user_id: String = ""
}
