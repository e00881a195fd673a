/*
 * View contract the presenter drives, receiving a list of fan messages or an empty-state call.
 */
package net.galsabex.pet.ui.msg

import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.FansMsg

interface MsgView:IView {

    /**
     * 展示粉丝消息
     */
    fun showFansMsgs(fansMsgs:MutableList<FansMsg>)
    fun showEmpty()

}
