/*
 * Users, topics and videos come in separate lists that start empty; count may stay null.
 */
package net.galsabex.pet.bean

/**
 * Reply of search/search_like.
 */
class SearchResultOriginEntity : BaseBean() {
    var count: CountBean? = null
    var user_list: List<UserInfo> = ArrayList()
    var topic_list: List<Topic> = ArrayList()
    var video_list: List<Dynamics> = ArrayList()

    /**
     * Holds one total for each of the three lists.
     */
    class CountBean {
        var video_count: Int = 0
        var user_count: Int = 0
        var topic_count: Int = 0
    }
}
