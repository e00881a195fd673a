/*
 * Drives AttentionActivity's lists and follow buttons without BasePresenter2, keeping the view
 * itself between attachView and detachView. Each method builds a parameter map, calls ApiClient,
 * parses the body with Gson and reports code 0 as data. Other codes and transport errors go to
 * showLoadFailed for the lists, or to a toast for follow.
 */
package net.galsabex.pet.ui.home.user.attention

import android.annotation.SuppressLint
import android.content.Context

import net.galsabex.pet.base.IPresenter
import net.galsabex.pet.base.IView
import net.galsabex.pet.bean.AttentionListData
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.FansMsgData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.ui.home.user.attention.contract.AttentionView
import net.galsabex.pet.utils.json.GsonHolder

/**
 * Loads the follow / fans lists of AttentionActivity and follows or unfollows a user.
 */
@SuppressLint("CheckResult")
class AttentionPresenter : IPresenter<AttentionView> {

    private var view: AttentionView? = null

    override fun <T : IView> attachView(view: T) {
        // The cast throws ClassCastException for a view that is not an AttentionView.
        this.view = view as AttentionView
    }

    /**
     * The context is not kept.
     */
    override fun attachContext(context: Context) {
    }

    override fun detachView() {
        view = null
    }

    /**
     * follow = true: the users userId follows; false: userId's fans.
     */
    fun loadUserList(userId: String, follow: Boolean, page: Int) {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        params["current_page"] = page
        // 12 users per page; current_page picks which page.
        params["item_count"] = 12
        // The same user_id goes to either list, so the flag alone picks follows or fans.
        val url = if (follow) "follow/user_follow_list" else "follow/be_follow_list"
        ApiClient.request("1.0.0", url, params).subscribe({
            val bean = GsonHolder.getGson().fromJson(it.string(), AttentionListData::class.java)
            if (bean.code == 0) view?.showList(bean.list) else view?.showLoadFailed()
        }, {
            view?.showLoadFailed()
        })
    }

    /**
     * The fans messages of the logged-in user.
     */
    fun loadFansList(page: Int) {
        val params = HashMap<String, Any>()
        params["current_page"] = page
        params["item_count"] = 12
        // Every call sends the fixed page size 12 and type 1.
        params["type"] = 1
        ApiClient.request("1.0.0", "msg/get_msg_list", params).subscribe({
            val bean = GsonHolder.getGson().fromJson(it.string(), FansMsgData::class.java)
            if (bean.code == 0) view?.showList(bean.list) else view?.showLoadFailed()
        }, {
            view?.showLoadFailed()
        })
    }

    /**
     * add = true follows userId, false unfollows; position comes back through onFollowChanged.
     */
    fun follow(userId: String, add: Boolean, position: Int) {
        val params = HashMap<String, Any>()
        params["follow_user_id"] = userId
        val url = if (add) "follow/add_user" else "follow/remove_user"
        ApiClient.request("1.0.0", url, params).subscribe({
            val bean = GsonHolder.getGson().fromJson(it.string(), BaseBean::class.java)
            // A failed code shows the server message and leaves position unreported; a transport
            // error shows the throwable's message, which can be null.
            if (bean.code == 0) view?.onFollowChanged(position) else view?.showToast(bean.message)
        }, {
            view?.showToast(it.message)
        })
    }
}
