/*
 * Loads pages of system messages and deletes single messages for a list screen, running each
 * request as a coroutine in the presenter's scope. Both methods read the saved auth token, build a
 * parameter map, let RetrofitManager add the common parameters, send the request, and hand the
 * outcome to the view, which may be null when none is attached.
 */
package net.galsabex.pet.ui.msg.system

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager

class SystemPresenter(scope: CoroutineScope) : BasePresenter3<SystemListView>(scope), SystemView {
    override fun getMsgList(page: Int) = launch {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val params = HashMap<String, Any>()
        params["auth_token"] = token
        params["current_page"] = page
        // Page size 12 pairs with the size check below: a page shorter than 12 items is taken as
        // the last one.
        params["item_count"] = 12
        params["type"] = 9

        val apiService = RetrofitManager.instance.apiService2
        // adds the common request parameters to params in place
        RetrofitManager.instance.addCommonParams("1.0.0", "msg/get_msg_list", params)
        val async = apiService.getSystemMsg(params)
        val list = RetrofitManager.instance.request(async, true, context)
        if (list != null) {
            when (list.code) {
                0 -> {
                    view?.showList(list.list)
                    // For example, a reply with 7 items ends loading, while exactly 12 leaves it
                    // open for the next page.
                    if (list.list.size < 12) {
                        view?.finishLoading()
                    }
                }
                // Codes 2 and 3 end loading without showing any message.
                2, 3 -> view?.finishLoading()
                else -> view?.showMessage(list.message)
            }
        } else {
            view?.showMessage()
        }
    }

    override fun deleteMsg(msgId: String, position: Int) = launch {
        val token = SPUtils.getInstance().getString("auth_token", "")
        val params = HashMap<String, Any>()
        params["auth_token"] = token
        params["msg_id"] = msgId
        val apiService = RetrofitManager.instance.apiService2
        // adds the common request parameters to params in place
        RetrofitManager.instance.addCommonParams("1.0.0", "msg/delete_msg", params)
        val async = apiService.getBase(params)
        val base = RetrofitManager.instance.request(async, true, context)
        if (base != null) {
            // The server message is toasted for every non-null reply, whatever its code; only code
            // 0 removes the row at position.
            ToastUtils.showLong(base.message)
            when (base.code) {
                0 -> {
                    view?.removeItem(position)
                }
            }
        }
    }
}
