/*
 * Holds one video work's addresses, images, topics, music, counts and size as a Serializable bean
 * with non-null defaults.
 */
package net.galsabex.pet.bean

import java.io.Serializable

class VideoInfo : Serializable {

    var works_video_id: String = ""
    var video_address: String = ""
    var video_download_address: String = ""
    var video_title: String = ""
    var video_head_image: String = ""
    var video_head_image_32: String = ""
    var video_head_image_gif: String = ""

    var video_describe: String = ""


    var topic: ArrayList<Topic> = arrayListOf()
    var music_id: String = ""
    var music_start: String = ""
    var music_end: String = ""
    /**
     * Topic, Music and PetInfo objects are serialized along with this one, so they must be
     * Serializable too.
     */
    var music_info: Music = Music()



    //作品点赞数据量 play_count:播放次数 works_commnet_count:评论数量 works_forward_count转发数量 is_love是否赞视频（0未赞，1已赞）
    var works_love_count:Int = 0
    var works_commnet_count:Int = 0
    var works_forward_count:Int = 0
    var is_love:Int = 0
    var play_count:Int = 0

    //作品尺寸
    var video_height:Int = 0
    /**
     * Both sizes default to 0, so any ratio derived from them needs a zero check.
     */
    var video_width:Int = 0

    var pet_info:PetInfo = PetInfo()
}
