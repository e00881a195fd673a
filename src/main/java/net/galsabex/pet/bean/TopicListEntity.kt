package net.galsabex.pet.bean

import java.io.Serializable

/**
 * Reply of topic/topic_name_list.
 */
class TopicListEntity : BaseBean() {
    var list: List<ListBean> = ArrayList()

    class ListBean : Serializable {
        var topic_id: String = ""
        var topic_name: String = ""
        var is_activity: Int = 0
        var integral: Int = 0
    }
}
