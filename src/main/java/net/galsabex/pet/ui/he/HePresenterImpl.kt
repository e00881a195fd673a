/*
 * Fetches another user's homepage data and toggles following them, reporting to the attached
 * HePresenter view. Both calls parse the response body with Gson and treat code 0 as success. Any
 * other code passes the server message to showMessage.
 */
package net.galsabex.pet.ui.he

import android.annotation.SuppressLint
import java.util.HashMap
import net.galsabex.pet.base.BasePresenter2
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.UserInfoData
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.he.presenter.HePresenter
import net.galsabex.pet.utils.json.GsonHolder

/**
 * Loads the shown user's page and follows or unfollows that user for HeFragment.
 */
@SuppressLint("CheckResult")
class HePresenterImpl : BasePresenter2<HePresenter>() {

    fun loadUserInfo(userId: String) {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        ApiClient.request("2.0.0", "user/user_homepage", params, view).subscribe({
            val data = GsonHolder.getGson().fromJson(it.string(), UserInfoData::class.java)
            if (data.code == 0) {
                // When view is null, the reply is dropped without effect.
                view?.bindUserInfo(data.user_info)
            } else {
                view?.showMessage(data.message)
            }
        }, ErrorLogger())
    }

    fun follow(userId: String, follow: Boolean) {
        val params = HashMap<String, Any>()
        params["follow_user_id"] = userId
        // Same endpoints and follow_user_id key as AttentionPresenter.follow: true adds, false
        // removes.
        val url = if (follow) "follow/add_user" else "follow/remove_user"
        ApiClient.request("1.0.0", url, params, view).subscribe({
            val data = GsonHolder.getGson().fromJson(it.string(), BaseBean::class.java)
            if (data.code == 0) {
                view?.onFollowChanged()
            } else {
                view?.showMessage(data.message)
            }
        }, { ErrorLogger().accept(it); view?.showMessage("") })
    }
}
