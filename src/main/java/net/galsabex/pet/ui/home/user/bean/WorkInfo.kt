/*
 * One feed entry joining a video with its author's profile, neither of them null by default.
 */
package net.galsabex.pet.ui.home.user.bean

class WorkInfo {
    var video_info: VideoInfo = VideoInfo()
    var user_info: UserInfo = UserInfo()
}
