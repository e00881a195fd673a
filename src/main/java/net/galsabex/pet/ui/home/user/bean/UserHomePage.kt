/*
 * Response pairing a user's profile with that user's list of work items.
 */
package net.galsabex.pet.ui.home.user.bean

import net.galsabex.pet.bean.BaseBean

class UserHomePage : BaseBean() {
    var list: ArrayList<WorkInfo> = ArrayList()
    var user_info: UserInfo = UserInfo()
}
