/*
 * Plain holder for one cover image entry, with user_cover_date stored as a Float.
 */
package net.galsabex.pet.bean

/**
 * @ClassName: UserCoverImg
 */
class UserCoverImg  {
    var user_id = ""
    var user_cover_photo = ""
    var user_cover_img_order = ""
    var user_cover_date = 0f
    var user_image_id = ""
}
