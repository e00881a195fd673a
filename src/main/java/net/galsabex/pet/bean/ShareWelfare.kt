/*
 * Holds title, content, detail URL and image URL, all empty by default.
 */
package net.galsabex.pet.bean

class ShareWelfare {
    var title = ""
    var content = ""
    var detailURL = ""
    var imageURL = ""
}
