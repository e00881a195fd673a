/*
 * Holds one evaluation: its text, time, author info and the reply it targets, each set to a
 * non-null default.
 */
package net.galsabex.pet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class Evaluate : MultiItemEntity {

    var foster_evaluate_id: String
    var add_time: Long
    var target_uid: String
    var target_cid: String
    var content: String
    var user_info: UserInfo
    var target: FosterReply

    constructor() {
        foster_evaluate_id = ""
        add_time = 0L
        target_uid = ""
        target_cid = ""
        content = ""
        user_info = UserInfo()
        target = FosterReply()

    }


    /**
     * The fixed type 6 lets a multi-type list adapter choose this item's layout.
     */
    override fun getItemType(): Int {
        return 6
    }
}
