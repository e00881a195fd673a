/*
 * Subclass of BaseBean adding a UserInfo plus family text and id, and a family_status starting at
 * 0.
 */
package net.galsabex.pet.bean

class MyInfoData : BaseBean() {
    var user_info = UserInfo()
    /**
     * family_check_text
     */
    var family_check_text = ""
    /**
     * family_id
     */
    var family_id = ""
    /**
     * family_status
     */
    var family_status = 0
}
