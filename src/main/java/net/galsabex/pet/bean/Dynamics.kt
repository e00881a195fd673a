package net.galsabex.pet.bean

import java.io.Serializable

/**
 * Every field gets a non-null default in the constructor, so a missing JSON key leaves an empty
 * value rather than null. Nested types must also be Serializable for this to serialize.
 */
class Dynamics: Serializable {

    var id: String//string	动态id
    var user_info: UserInfo//object	发动态的用户信息
    var pet_number: Int//int	关联宠物数量
    var topic: ArrayList<Topic>//array	关联的话题数据
    var video_info: VideoInfo//object	视频信息
    var pet_info: PetInfo//object	同关联的宠物数据结构相同，原字段也是pet_info
    var hot_comment_list: ArrayList<Comment>//array	热评列表
    var images_list: ArrayList<DynamicsImage>//array	发布的图片地址
    var text: String//string	发布的文本内容
    var authentication_type: Int//int	发布者身份认证等级
    var pub_type: Int//int	发布类型 0完整 1简易
    var love_count: Int//int	支持数
    var commnet_count: Int//int	评论数
    var forward_count: Int//int	转发数
    var score_count: Int//int	页面上人气值
    var is_love: Int//int	该动态是否已经支持 0：未支持 1:已支持
    var is_show_del: Int//int	是否可显示删除状态 0否 1是
    var status: Int//int	该帖子是否已经被删除，0正常1删除审核中2被删除很难找回

    constructor() {
        id = ""
        user_info = UserInfo()
        pet_number = 0
        topic = ArrayList()
        video_info = VideoInfo()
        pet_info = PetInfo()
        hot_comment_list = ArrayList()
        images_list = ArrayList()
        text = ""
        authentication_type = 0
        // Set to -1, not 0, so "no type received" differs from 0 (full post).
        pub_type = -1
        love_count = 0
        commnet_count = 0
        forward_count = 0
        score_count = 0
        is_love = 0
        is_show_del = 0
        // Starts at -1, so it matches none of the normal, under-review or deleted states until a
        // response sets it.
        status=-1
    }
    /**
     * -1 marks "not set", since a real creation time is never negative.
     */
    var create_time = -1L //动态创建时间

}
