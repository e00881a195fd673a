/*
 * Each row pairs a video with its author; both default to empty objects and are never null.
 */
package net.galsabex.pet.bean

/**
 * Reply of index/follows.
 */
class FollowEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var video_info: VideoInfo = VideoInfo()
        var user_info: UserInfo = UserInfo()
    }
}
