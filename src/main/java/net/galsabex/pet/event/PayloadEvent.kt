/*
 * The two-argument constructor leaves tag empty; for example, (2, "abc") gives tag "", type 2 and
 * data "abc".
 */
package net.galsabex.pet.event

/**
 * Data for the page with the tag; posted without a tag as [VideoRemoveEvent] (type, data).
 */
class PayloadEvent @JvmOverloads constructor(
    var tag: String = "",
    var type: Int = 0,
    var data: String = ""
) {
    constructor(type: Int, data: String) : this("", type, data)
}
