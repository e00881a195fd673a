/*
 * View callbacks for the shield list: show a page, end paging, remove a row.
 */
package net.galsabex.pet.ui.home.user.setting

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.UserInfo

interface ShieldView : IView {
    fun showList(list: MutableList<UserInfo>)
    fun showLoadEnd()
    fun removeItem(position: Int)
}
