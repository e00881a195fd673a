/*
 * A plain topic id and name pair, both empty strings until set.
 */
package net.galsabex.pet.ui.home.user.bean

class Topic {
    var topic_id: String = ""
    var topic_name: String = ""
}
