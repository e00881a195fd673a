/*
 * Three sections arrive together: topics with their posts in info, hot search terms, and banners.
 * Each list is empty by default.
 */
package net.galsabex.pet.bean

/**
 * Reply of search/search_index.
 */
class SearchIndexOriginEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()
    var hot_content: List<HotContentBean> = ArrayList()
    var banner: List<BannerBean> = ArrayList()

    /**
     * topic_id and is_activity are kept as strings, while video_num is an int.
     */
    class ListBean {
        var topic_id: String = ""
        var topic_name: String = ""
        var is_activity: String = ""
        var video_num: Int = 0
        var info: List<Dynamics> = ArrayList()
    }

    class HotContentBean {
        var search_content: String = ""
        /**
         * search_type is an int code stored beside the search text.
         */
        var search_type: Int = 0
    }

    /**
     * banner_url and banner_link are separate fields, and both are empty by default.
     */
    class BannerBean {
        var banner_name: String = ""
        var banner_url: String = ""
        var banner_link: String = ""
    }
}
