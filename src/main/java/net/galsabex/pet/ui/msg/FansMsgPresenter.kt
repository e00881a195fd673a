/*
 * Fetches one page of fans messages inside a coroutine launched from the presenter's scope. It
 * builds a parameter map carrying the stored token, calls prepareParams on that map and then sends
 * it. The response code picks the view's list, empty or error state.
 */
package net.galsabex.pet.ui.msg

import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager

/**
 * 功能：粉丝消息
 */
class FansMsgPresenter(scope: CoroutineScope) : BasePresenter3<MsgView>(scope), MsgPresenter {


    override fun getFansMsgList(page: Int) = launch {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val map = hashMapOf<String, Any>()
        map["auth_token"] = token
        map["current_page"] = page
        // Page size is fixed at 12, and type 1 selects the fans list.
        map["item_count"] = 12
        map["type"] = 1
        val apiService = RetrofitManager.instance.getApiService2()
        RetrofitManager.instance.prepareParams("1.0.0", "msg/get_msg_list", map)
        RetrofitManager.instance.request(apiService.getFansMsg(map), true, context)?.also {
            // For example, code 3 shows the empty state, while code 5 shows the server's message.
            when (it.code) {
                0 -> {
                    view?.showFansMsgs(it.list)
                }
                2, 3 -> {
                    view?.showEmpty()
                }
                else -> {
                    view?.showError(it.message)
                }
            }
        } ?: view?.showError()

    }
}
