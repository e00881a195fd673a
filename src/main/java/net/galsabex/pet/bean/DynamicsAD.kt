/*
 * One activity banner entry, with all three fields starting as empty strings.
 */
package net.galsabex.pet.bean

class DynamicsAD {
    var topic_id: String
    var topic_name: String
    var image_url: String

    constructor() {
        topic_id = ""
        topic_name = ""
        image_url = ""
    }
}
