/*
 * Groups a user's profile with their dynamics, cover images, pets and family fields in one
 * BaseBean subtype, with every field non-null by default.
 */
package net.galsabex.pet.bean

class UserInfoData : BaseBean() {
    var family_status :Int = 0
    var if_family_edit :Boolean = false
    var video_count :Int = 0
    var list:ArrayList<Dynamics> = arrayListOf()
    var user_info:UserInfo = UserInfo()
    var user_cover_img:ArrayList<UserCoverImg> = arrayListOf()
    var pet_info_list:ArrayList<PetInfo> = arrayListOf()
    var family_id:String = ""
    var family_check_text :String= ""
}
