/*
 * Serializable holder for version, download URL, log, size, prompt and constraint fields.
 */
package net.galsabex.pet.bean

import java.io.Serializable

class UpdateVersion :Serializable {
    var new_version = ""
    var apk_file_url = ""
    var update_log = ""
    var target_size = ""
    var prompt = ""
    var constraint:Int = 0
}
