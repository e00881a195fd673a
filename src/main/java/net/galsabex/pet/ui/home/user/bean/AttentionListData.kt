/*
 * Response body holding a list of user records, empty rather than null by default.
 */
package net.galsabex.pet.ui.home.user.bean

import net.galsabex.pet.bean.BaseBean

class AttentionListData : BaseBean() {
    var list: ArrayList<UserInfo> = arrayListOf()
}
