/*
 * Fetches one page of comment or like messages in the given coroutine scope and reports to the
 * attached view. A success sends the rows, plus an end signal for a short page; codes 2 and 3 send
 * only the end signal; any other code shows a toast.
 */
package net.galsabex.pet.ui.msg.comment

import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager

class CommentPresenter(scope: CoroutineScope) : BasePresenter3<CommentView>(scope), CommentPresenterApi {

    fun loadMsgList(page: Int, type: Int) = launch {
        val token = SPUtils.getInstance().getString("auth_token", "")

        var params = HashMap<String, Any>()
        params["auth_token"] = token
        params["current_page"] = page
        // Page size 12; the short-page check below uses the same number. For example, a page of 5
        // rows shows them and ends loading.
        params["item_count"] = 12
        params["type"] = type

        val response = RetrofitManager.apiService2
            .getCommentMsg(params.also { RetrofitManager.addCommonParams("2.0.0", "msg/get_msg_list", it) })

        RetrofitManager.request(response, true, context)?.also {
            when (it.code) {
                0 -> {
                    view?.showComments(it.list)
                    // A page shorter than the requested item count is the last one
                    if (it.list.size < 12) {
                        view?.showLoadMoreEnd()
                    }
                }
                2, 3 -> {
                    view?.showLoadMoreEnd()
                }
                else -> {
                    view?.showToast(it.message)
                }
            }
        } ?: view?.showToast()
    }

}
