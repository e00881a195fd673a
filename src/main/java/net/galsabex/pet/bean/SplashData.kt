/*
 * Response wrapper carrying an image URL and href, both empty by default.
 */
package net.galsabex.pet.bean

class SplashData:BaseBean() {
    var image_url = ""
    var href = ""
}
