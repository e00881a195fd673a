/*
 * Carries task_integral_number together with an image URL and its pixel width and height.
 */
package net.galsabex.pet.bean

/**
 * Reply of works/add_works_video.
 */
class ReleaseEntity : BaseBean() {
    var task_integral_number: Int = 0
    var images_url: String = ""
    var images_width: Int = 0
    var images_height: Int = 0
}
