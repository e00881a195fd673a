package net.galsabex.pet.bean

/**
 * Every field has a default, so a missing key leaves an empty string, zero or an empty list.
 */
class FosterFamily {
    var if_open = 0//是否开放领养 0未开放  1开放
    var is_checked = 0 //是否为优选领养 0否  1是
    /**
     * Unlike the two 0/1 Int flags above, this flag is a Boolean.
     */
    var is_invitation = false//true 是邀请领养  false 不是邀请领养
    var latitude = 0.00
    var longitude = 0.00
    var price = 0f
    var city = ""      //情况从后台找到
    var city_code = ""   //情况从后台找到
    var contact_address = ""
    var contact_name = ""
    var contact_num = ""
    var contact_street = ""
    var contact_mobile = ""
    /**
     * Distance is held as a string, so it is not usable for numeric sorting as is.
     */
    var distance = ""
    var lable = ArrayList<Label>()
    var user_info = UserInfo()
    var map_image_url = ""
    var map_h5_url = ""
    var family_id = ""
    var description = ""
}
