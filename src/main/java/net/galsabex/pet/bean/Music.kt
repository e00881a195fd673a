/*
 * Serializable record of one track's fields; albumId, is_vip and is_original start at -1, the
 * flags music_end, music_start and is_follow at 0.
 */
package net.galsabex.pet.bean

import java.io.Serializable

class Music : Serializable {
    var music_end = 0
    var selected = false
    /**
     * music_url
     */
    var music_url = ""
    /**
     * music_name
     */
    var music_name = ""
    /**
     * music_Image
     */
    var music_image_32 = ""
    /**
     * music_id
     */
    var music_id = ""
    var music_duration = ""
    var size: Long = 0
    var music_singer = ""
    var music_start = 0
    var albumId = -1
    var is_vip = -1
    var is_original = -1
    var is_follow = 0
    /**
     * Java serialization of a Music also writes this UserInfo, so it fails unless UserInfo is
     * Serializable.
     */
    var user = UserInfo()
}
