/*
 * Response bean holding a topic's work entries and its description text.
 */
package net.galsabex.pet.bean

import net.galsabex.pet.ui.home.user.bean.WorkInfo

class TopicListData : BaseBean() {
    var list = arrayListOf<WorkInfo>()
    var description = ""
}
