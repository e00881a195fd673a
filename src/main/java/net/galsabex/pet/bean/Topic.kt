package net.galsabex.pet.bean

import java.io.Serializable

/**
 * @ClassName: Topic
 */
class Topic :Serializable{
    var topic_id = ""
    var topic_name = ""
    /**
     * -1 means the response gave no value, separate from 0 and 1.
     */
    var is_activity:Int = -1//是否是活动 0不是 1是
}
