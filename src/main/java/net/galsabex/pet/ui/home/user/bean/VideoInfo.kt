/*
 * Video item data: ids, counts, media addresses, size, topics and music settings, all defaulting
 * to zero or empty.
 */
package net.galsabex.pet.ui.home.user.bean

import java.util.ArrayList

import net.galsabex.pet.bean.Music

class VideoInfo {
    var is_love: Int = 0
    var works_video_id: String = ""
    var video_title: String = ""
    var video_describe: String = ""
    var works_love_count: Int = 0
    var works_commnet_count: Int = 0
    var works_forward_count: Int = 0
    var video_address: String = ""
    var video_download_address: String = ""
    /**
     * Height and width stay 0 until set, so any ratio taken from them needs a zero check.
     */
    var video_height: Int = 0
    var video_width: Int = 0
    var video_head_image: String = ""
    var video_head_image_gif: String = ""
    var video_head_image_32: String = ""
    var topic: ArrayList<Topic> = arrayListOf()
    var play_count:Int = 0
    var music_id = ""
    /**
     * The music start and end values are held as strings, not numbers.
     */
    var music_start = ""
    var music_end = ""
    var music_info = Music()
}
