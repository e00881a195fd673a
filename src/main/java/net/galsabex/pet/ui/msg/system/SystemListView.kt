/*
 * Screen callbacks: show a page of messages, remove a row, end loading.
 */
package net.galsabex.pet.ui.msg.system

import net.galsabex.pet.base.IView
import net.galsabex.pet.ui.msg.bean.SystemMsg

interface SystemListView : IView {
    fun showList(data: List<SystemMsg>)
    fun removeItem(position: Int)
    fun finishLoading()
}
