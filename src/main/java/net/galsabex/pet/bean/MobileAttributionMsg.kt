/*
 * A titled section of MobileAttributionModel regions; both fields start empty.
 */
package net.galsabex.pet.bean

/**
 * One group of the phone area-code list: its title and regions.
 */
class MobileAttributionMsg {
    var title: String = ""
    var models: List<MobileAttributionModel> = ArrayList()
}
