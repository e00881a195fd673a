/*
 * Carries is_sign as an int beside the video rows; each row has its author, topics, music and hot
 * comments.
 */
package net.galsabex.pet.bean

import java.io.Serializable

/**
 * Reply of index/recommend: the recommended videos.
 */
class RecommendEntity : BaseBean() {
    var is_sign: Int = 0
    /**
     * list is mutable, so rows can be added or removed in place.
     */
    var list: MutableList<ListBean> = ArrayList()

    /**
     * Serializable lets a row go into a Bundle; its nested types must also be Serializable for
     * that to succeed.
     */
    class ListBean : Serializable {
        var video_info: VideoInfo = VideoInfo()
        var user_info: UserInfo = UserInfo()
        var topic: ArrayList<Topic> = arrayListOf()
        var music: Music = Music()
        var refresh_zan: Int = 0
        var is_show_del: Int = 0
        var hot_comment_list: ArrayList<Comment> = arrayListOf()
    }
}
