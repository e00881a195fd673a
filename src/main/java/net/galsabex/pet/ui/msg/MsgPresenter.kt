/*
 * Presenter contract that works with MsgView and loads fan messages one page at a time.
 */
package net.galsabex.pet.ui.msg

import kotlinx.coroutines.Job
import net.galsabex.pet.base.IPresenter

interface MsgPresenter:IPresenter<MsgView> {
    fun getFansMsgList(page: Int): Job
}
