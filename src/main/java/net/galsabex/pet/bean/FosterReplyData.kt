/*
 * Subclass of BaseBean adding a single id string that starts empty.
 */
package net.galsabex.pet.bean

class FosterReplyData : BaseBean() {
    /**
     * foster_evaluate_id
     */
    var foster_evaluate_id = ""
}
