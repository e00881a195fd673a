/*
 * Presenter contract: fetch a message page or delete one, each returning a coroutine Job.
 */
package net.galsabex.pet.ui.msg.system

import kotlinx.coroutines.Job
import net.galsabex.pet.base.IPresenter

interface SystemView : IPresenter<SystemListView> {
    fun getMsgList(page: Int): Job
    fun deleteMsg(msgId: String, position: Int): Job
}
