/*
 * Carries one tip string from the response, empty by default.
 */
package net.galsabex.pet.bean

class FosterConfirmOrderTimeData : BaseBean {
    var tips_string: String //	提示文字

    constructor() {
        tips_string = ""
    }
}
