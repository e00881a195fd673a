/*
 * Holds an image URL with its width and height, both zero until set.
 */
package net.galsabex.pet.bean

class FosterFamilyImage {
    var height = 0
    var images_url_show = ""
    var width = 0
}
