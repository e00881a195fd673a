/*
 * Holds a title, number text and image resource id, which defaults to -1.
 */
package net.galsabex.pet.bean

class UserLevel {
    var title: String = ""
    var num: String = ""
    var imgRes: Int = -1
}
