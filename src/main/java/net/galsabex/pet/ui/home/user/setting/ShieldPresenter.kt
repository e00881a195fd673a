/*
 * Loads the shield list a page at a time and removes entries from it. Each request runs as a
 * coroutine launched in the scope passed to the constructor. Both requests carry the stored auth
 * token plus the common parameters added by RetrofitManager. Results go to a view that may be
 * null.
 */
package net.galsabex.pet.ui.home.user.setting

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.galsabex.pet.base.BasePresenter3
import net.galsabex.pet.network.RetrofitManager

class ShieldPresenter(scope: CoroutineScope) : BasePresenter3<ShieldView>(scope), ShieldContract {

    /**
     * Returns the launched Job. Code 0 shows the page, codes 2 and 3 end loading, other codes show
     * the server message, and a null reply shows a generic error.
     */
    fun loadListData(page: Int) = launch {
        val map = HashMap<String, Any>()
        val token = SPUtils.getInstance().getString("auth_token")
        map["auth_token"] = token
        map["current_page"] = page
        val service = RetrofitManager.getApiService2()
        // adds the shared request parameters to map
        RetrofitManager.addCommonParams("2.0.2", "shield/user_shield_list", map)
        val listData = RetrofitManager.request(service.getShieldList(map), true, context)
        if (listData != null) {
            when (listData.code) {
                0 -> {
                    view?.showList(listData.list)
                    // a short page means there is nothing more to load
                    if (listData.list.size < 12) {
                        view?.showLoadEnd()
                    }
                }
                2, 3 -> view?.showLoadEnd()
                else -> view?.showError(listData.message)
            }
        } else {
            view?.showError()
        }
    }

    /**
     * position is the adapter index to drop. The server message is toasted for any non-null reply,
     * but the row is removed only on code 0.
     */
    fun removeShield(id: String, position: Int) = launch {
        val map = HashMap<String, Any>()
        val token = SPUtils.getInstance().getString("auth_token")
        map["auth_token"] = token
        map["item_id"] = id
        map["type"] = 4
        val service = RetrofitManager.getApiService2()
        RetrofitManager.addCommonParams("2.0.2", "shield/remove", map)
        val bean = RetrofitManager.request(service.getBase(map), true, context)
        if (bean != null) {
            ToastUtils.showLong(bean.message)
            if (bean.code == 0) {
                view?.removeItem(position)
            }
        }
    }
}
