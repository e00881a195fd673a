/*
 * Serializable pet record; -1 marks an unset type, birthday, owner or creation time.
 */
package net.galsabex.pet.ui.home.user.bean

import java.io.Serializable

class PetInfo : Serializable {
    var pet_id: String = ""
    var pet_name: String = ""
    var pet_img: String = ""
    var pet_gender: String = ""
    var pet_type: Int = -1
    var pet_variety = ""
    var pet_birthday: Long = -1
    /**
     * The owner id is an Int here, while the user ids in UserInfo are Strings.
     */
    var user_id = -1
    var create_date: Long = -1
    var pet_type_name: String = ""
    var video_cont: Int = 0
}
