/*
 * Loads one page of a user's follow list over the network and hands the parsed result to a
 * FollowListView. The type picks the endpoint path and API version. The response code then decides
 * whether the view shows the list, an empty state or a toast with the server message.
 */
package net.galsabex.pet.ui.my

import android.annotation.SuppressLint
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.AttentionListData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.json.GsonHolder

@SuppressLint("CheckResult")
class FollowListPresenter : BasePresenter2<FollowListView>(), FollowListPresenterApi {

    /**
     * 关注类型 0=共同关注 1=他关注的 2=粉丝
     */
    fun loadFollowList(userId: String, type: Int, page: Int) {
        val version: String
        val url: String
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        // Type 0 goes to follow/friends with version 2.0.0, while types 1 and 2 each use their own
        // path with version 1.0.0.
        when (type) {
            0 -> {
                url = "follow/friends"
                version = "2.0.0"
            }
            1 -> {
                url = "follow/user_follow_list"
                version = "1.0.0"
            }
            2 -> {
                url = "follow/be_follow_list"
                version = "1.0.0"
            }
            else -> {
                url = ""
                version = "1.0.0"
            }
        }
        params["current_page"] = page
        // The page size is fixed at 12 items per request, and page is sent through unchanged.
        params["item_count"] = 12

        ApiClient.request(version, url, params, view)
            .subscribe({
                val json = it.string()
                val bean = GsonHolder.getGson().fromJson(json, AttentionListData::class.java)
                val code = bean.code
                // The auth-expiry check runs on every code before the branch below, so it also
                // sees codes 0, 2 and 3.
                CommonUtils.handleAuthExpired(view, code)
                when (code) {
                    0 -> view.showFollowList(bean.list)
                    2, 3 -> view.showEmpty()
                    else -> view.showToast(bean.message)
                }
            }, {
                // A failed request lands here and shows one generic failure string, not any server
                // message.
                view.showToast(App.getAppContext().getString(R.string.base_error_do_something_fail))
            })
    }
}
