/*
 * Serializable update-check details; constraint defaults to 0 and the other fields to empty
 * strings.
 */
package net.galsabex.pet.ui.home.user.bean

import java.io.Serializable

class UpdateVersion : Serializable {
    var new_version = ""
    var apk_file_url = ""
    var update_log = ""
    var target_size = ""
    var constraint = 0
    var prompt = ""

}
